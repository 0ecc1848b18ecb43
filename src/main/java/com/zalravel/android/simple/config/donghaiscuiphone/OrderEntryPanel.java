/*
 * Runs a stock order-entry page for the columns 4001–4006, 4022 and 4023. It builds the input rows
 * (code, account, price, quantity, plus flow-number or contract rows in some modes) and a
 * five-level quote panel, then exchanges LinkRequest actions and shows what comes back. A code
 * leads requestCurrentData to send action 428 for buy-side columns or 429 for sell-side ones;
 * buildRequest fills the request's parameters, handleResponse parses the answer through
 * parseOrderInfo and parseAccounts, and refreshAmountLabels(true, …) may follow with a balance
 * query (402, 406 or 408). onLinkResult then copies the parsed strings (stockName, entrustPrice,
 * availableQuantity, amountValue, quoteTexts, colorTable) into the views, so parsing and drawing
 * meet only through these shared fields. buySell checks the inputs only when confirmedStockCode
 * matches the typed code and opens a confirmation dialog; button 23 there sets needRefresh, so the
 * next requestCurrentData sends action 400 (or 477) instead of a quote.
 */
package com.zalravel.android.simple.config.donghaiscuiphone;

import com.zalravel.android.simple.base.AppSettings;
import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderEntryPanel extends FormPageLayout implements ActionListener
{

        protected TextView titleView;
        protected LinearLayout accountRow;
        /**
         * Clickable text showing column 0 of the chosen accountList row, or a grey prompt when
         * there is none; showAccount is the only method here that fills it.
         */
        protected TextView accountSelector;
        protected ImageView accountArrow;
        protected LinearLayout stockCodeRow;
        /**
         * Numeric code input, six characters at most while it has focus; updateStockCodeInput
         * raises the limit to 100 when it writes the code into an unfocused input.
         */
        protected tztEditText stockCodeInput;
        protected TextView stockCodeLabel;
        protected ImageView codeArrow;
        /**
         * Shows stockName; onHide and onLinkResult compare its text with stockName to decide
         * whether entrustPrice should be pushed into the price input.
         */
        protected TextView stockNameView;
        protected LinearLayout priceRow;
        protected TextView priceLabel;
        /**
         * Decimal price input; when it loses focus while holding text, onEditFocus sends a fresh
         * quote request for the buyable quantity.
         */
        protected tztEditText priceInput;
        /**
         * Both price arrows share arrowClickListener and become INVISIBLE in buildLayout when
         * hasArrowButtons() is false.
         */
        protected ImageView priceDownArrow,priceUpArrow;
        protected LinearLayout quantityRow;
        /**
         * Built only when hasContractNumber() is true; otherwise both stay null and buildLayout
         * never adds them.
         */
        protected LinearLayout repayRow,contractRow;
        protected TextView contractLabel,quantityLabel;
        protected tztEditText quantityInput,contractInput;
        protected ImageView quantityDownArrow;
        /**
         * Code sent as StockCode by buildConfirmMessage on every holdings-type query except 418.
         * parseAccounts sets it to stockCode before a 403 query, requestHoldings clears it to ask
         * for the whole list, and onLinkResult clears it after each 403 answer.
         */
        protected String queryStockCode;			//查询股票代码
        /**
         * Order quantity as text; buySell reads it from quantityInput, the step methods write it,
         * and actions 400 and 477 send it as Volume.
         */
        protected String entrustVolume;
        /**
         * Available quantity as text, taken either from column 2 of an account row or from a
         * holdings row at priceColumn; showAccount cuts any fraction, and onLinkResult shows an
         * empty value as "0".
         */
        protected String availableQuantity;
        /**
         * Filled from BankVolume or BankLsh by parseOrderInfo and parseStockInfo.
         */
        protected String bankNo;
        /**
         * Price from the quote answer (or entrustPrice when usesQuotePrice is false); it fills
         * quoteTexts[0][1] and is coloured against prevClosePrice.
         */
        protected String latestPrice;
        protected String totalVolume;
        /**
         * Field 5 of the buysell answer; with its point removed it is the base priceColor compares
         * every price against. It is "0.00" when the answer has no buysell part.
         */
        protected String prevClosePrice;
        /**
         * Code of the previous quote answer; parseOrderInfo copies ContactID into entrustPrice
         * only when the answered code differs from it, so a repeated quote for the same code
         * leaves the price alone.
         */
        protected String lastStockCode;
        /**
         * Set only by an answer that carries buysell data; buySell runs its checks and
         * confirmation only when this equals the code in the input.
         */
        protected String confirmedStockCode;		//最后一次查询股票代码
        /**
         * Raw buysell string of the last quote answer; onLinkResult repaints the inputs and quote
         * panel only while it is non-null.
         */
        protected String buySellData;
        
        /**
         * Text colours for quoteTexts, same 7×6 shape, matched cell for cell.
         */
        protected int[][] colorTable;
        /**
         * 7×6 quote table: row 0 latest, change and current volume; row 1 limit up, limit down and
         * total; rows 2–6 levels one to five with buy price and volume at columns 1–2 and sell
         * price and volume at columns 4–5. Labels sit at columns 0, 2, 4 in rows 0–1 and at 0 and
         * 3 in rows 2–6.
         */
        protected String[][] quoteTexts;
        
        /**
         * Shareholder accounts from the answer grid, header dropped: column 0 is shown and sent as
         * WTACCOUNT, column 1 is sent as WTACCOUNTTYPE, column 2 is the available quantity.
         * resetState makes it an empty array and parseAccounts may set it to null.
         */
        protected String[][] accountList;
        /**
         * Second account table read only by buildTransferRequest, for column 1989 and for the peer
         * account row.
         */
        protected String[][] secondAccountList;
        protected String extraData;
        
        // 五档行情表格控件
        protected LinearLayout sellBuyRow1;
        protected TextView sellLevel1Label;
        protected TextView sellLevel1Price;
        protected TextView sellLevel1Volume;
        protected TextView buyLevel1Label;
        protected TextView buyLevel1Price;
        protected TextView buyLevel1Volume;
        protected LinearLayout sellBuyRow2;
        protected TextView sellLevel2Label;
        protected TextView sellLevel2Price;
        protected TextView sellLevel2Volume;
        protected TextView buyLevel2Label;
        protected TextView buyLevel2Price;
        protected TextView buyLevel2Volume;
        protected LinearLayout sellBuyRow3;
        protected TextView sellLevel3Label;
        protected TextView sellLevel3Price;
        protected TextView sellLevel3Volume;
        protected TextView buyLevel3Label;
        protected TextView buyLevel3Price;
        protected TextView buyLevel3Volume;
        protected LinearLayout sellBuyRow4;
        protected TextView sellLevel4Label;
        protected TextView sellLevel4Price;
        protected TextView sellLevel4Volume;
        protected TextView buyLevel4Label;
        protected TextView buyLevel4Price;
        protected TextView buyLevel4Volume;
        protected LinearLayout sellBuyRow5;
        protected TextView sellLevel5Label;
        protected TextView sellLevel5Price;
        protected TextView sellLevel5Volume;
        protected TextView buyLevel5Label;
        protected TextView buyLevel5Price;
        protected TextView buyLevel5Volume;
        
        protected ImageView quantityUpArrow;
        /**
         * Shows the available quantity after the quantity input; hidden when the display mode is
         * 0, and a tap runs FillCodeListener.
         */
        protected TextView availableText;
        protected TextView repayLabel;
        protected TextView repayInput;
        protected Button submitButton,resetButton;
        
        /**
         * Row with the amount pair (fundLabel/fundValue) and the buyable pair; hidden in financing
         * mode and for tradeType 0.
         */
        protected LinearLayout fundRow;
        protected TextView fundLabel;
        protected TextView fundValue;
        protected TextView buyableLabel;
        protected TextView buyableValue;
        
        protected LinearLayout latestRow;
        protected TextView latestLabel;
        protected TextView latestValue;
        protected TextView totalVolumeLabel;
        protected TextView totalVolumeValue;
        
        protected LinearLayout limitRow;
        protected TextView limitUpLabel;
        protected TextView limitUpValue;
        protected TextView limitDownLabel;
        protected TextView limitDownValue;

        /**
         * Column indexes into formInfo.cellTexts taken from answer keys. priceColumn (kyindex or
         * StockNumIndex) holds a holding row's available quantity, debitColumn comes from
         * debitamountindex or CurrDebitAmountIndex, flowIndex from lshindex, and amountIndex from
         * SQAmountIndex or SQJEIndex; -1 means the answer lacked the key.
         */
        protected int priceColumn,debitColumn,flowIndex,amountIndex;
        
        protected LinearLayout flowNumberRow;
        
        protected TextView flowNumberLabel;
        protected TextView flowNumberView;
        
        /**
         * Marker put into pendingMessage of the 408 request sent by requestHoldings; under
         * tradeType 5, handleResponse and onLinkResult read a 408 answer with this marker as a
         * repay list for the picker rather than as a balance.
         */
        protected final String dialogTag = "CanDiaLog408";
        
        /**
         * Cached label and value strings that refreshAmountLabels writes into the fund row; a call
         * with update true clears all four first.
         */
        protected String amountLabelText = "";
        protected String amountValue = "";
        protected String buyableLabelText = "";
        protected String availableQuantityText = "";
        /**
         * Code of the current order, taken from PARAM_STOCKCODE, the input or the quote answer,
         * and sent as StockCode on most requests; when it is empty, requestCurrentData resets
         * state instead of sending.
         */
        protected String stockCode = "";
        protected String entrustPrice = "";
        protected String stockName = "";
        /**
         * Sent as NeedCheck on the quote requests 428 and 429.
         */
        protected String needCheckFlag = "0";
        protected String pendingKey = "";
        /**
         * Set to 1–6 by resolveTradeType (4022 gives 1, 4023 gives 2); stays 0 for other columns,
         * which hides the fund row and selects the sell-variant icons. buildSubmitRequest also
         * handles the value 7.
         */
        protected int tradeType = 0;
        /**
         * Last step scale from AppUtil.getPriceScale and its digit count minus one: a scale of 100
         * gives 2 decimal places, 1000 gives 3.
         */
        protected int priceScale = 100;
        protected int decimalPlaces = 2;
        /**
         * When true, requestCurrentData sends the order request 400 or 477 instead of a quote, and
         * requestData sends nothing; buildRequest and handleEvent 1108 clear it.
         */
        protected boolean needRefresh = false;
        
        /**
         * Default name and code columns 1 and 0, replaced from answer keys (-1 when a key is
         * missing); showStockPicker shows no list when either lies outside the first row.
         */
        protected int stockNameColumn = 1;
        protected int stockCodeColumn = 0;
        protected int spareIndex=0;
        /**
         * While false, parseAvailable keeps only the value of the matching row and drops the
         * parsed grid.
         */
        protected boolean gridCached = false;	
        /**
         * Set by parseAvailable to the matching row's priceColumn value, or to "0" when no row
         * matches.
         */
        protected String matchedPrice = null;
        protected String spareText=null;
        protected String zeroText = "0";
        /**
         * Column of the risk level in the 7108 answer; onLinkResult checks that column of the
         * first row against 3.
         */
        protected int riskIndex = -1;
        
        /**
         * Entries of String[3] {flow number, amount, "code(name)" label}, appended by
         * parseHoldingGrid and parseFlowGrid under systemType 2 and indexed by flowSelection; it
         * is a raw list, so readers cast to String[].
         */
        ArrayList flowEntries = new ArrayList();
        
        /**
         * True after requestData and requestHoldings, false after requestCurrentData and
         * resetState; while true, onLinkResult skips repainting the inputs and refreshAmountLabels
         * sends no balance query.
         */
        public boolean requesting=false;
        /**
         * Set when a non-empty price loses focus; the next quote answer in onLinkResult then
         * updates only buyableValue and clears it, and an error on 428/429 or a session error
         * clears it too.
         */
        public boolean priceRefreshPending = false;
        
        public boolean hasArrows;
        
        /**
         * Base width of the inputs; the price, quantity, contract and repay inputs take a further
         * getHalfPadding() + padding off it when arrows are shown.
         */
        public final int inputWidth;
        protected int labelMargin;
        /**
         * Grey marks prompts such as 点击选择账号, and dark grey marks a chosen account in showAccount.
         */
        protected int grayColor,darkGrayColor;
        
        protected View.OnClickListener defaultClickListener;
        /**
         * One AccountPickListener instance serves the account selector, its arrow, the four step
         * arrows and the flow spinner.
         */
        protected View.OnClickListener arrowClickListener;

        /**
         * True only for columns 4005, 4006 and 4025 under systemType 2; it adds the flow-number
         * row and switches several handlers to flowEntries or the flow columns.
         */
        protected boolean flowMode;
        /**
         * Row of accountList used for the order; dialog 936 sets it, resetState puts it back to 0,
         * and buySell checks it against accountList's length before confirming.
         */
        public int accountIndex;
        /**
         * Row chosen in a picker dialog, -1 before any pick; parseAccounts sets it to 0 before its
         * holdings query.
         */
        public int selectedRow = -1;
        public int flowSelection = -1;
        /**
         * 0 or 1; chooses the direction strings in buildSubmitRequest for tradeType 7 and in
         * buildTransferRequest.
         */
        public int directionIndex;
        public int peerAccountIndex;
        public int queryOffset;
        public String[][] toolbarItems;
        /**
         * Black by default; the constructor turns it white under the dark style through
         * adjustForStyle.
         */
        protected int ConfigDefaults = Color.BLACK;

        /**
         * inputWidth leaves room for two square arrow buttons (each getHalfPadding() wide) plus 100
         * dp for the label.
         */
        public OrderEntryPanel(Activity context,View view,int columnIndex, Bounds pageSize)
        {
                // The superclass must be set up before anything below, since appContext, formInfo
                // and the page measures all come from it.
                super(context,view,pageSize,columnIndex,true);
                // Read once here, before any row is built, because the price, quantity, contract
                // and repay inputs size themselves from this copy.
                this.hasArrows = this.hasArrowButtons();  
                
                // Example: a page width of 1080, getHalfPadding() of 60 and dpToPx(100) of 300 at
                // density 3 give 1080 − 120 − 300 = 660.
                inputWidth = getPageWidth() - (getHalfPadding()*2) - appContext.dpToPx(100);
                
                labelMargin = appContext.dpToPx(10);
                grayColor = Color.rgb(128, 128, 128);
                darkGrayColor = Color.rgb(61, 61, 61);
                
                defaultClickListener = new TradeActionListener(this);
                arrowClickListener = new AccountPickListener(this);
                
                this.setGravity(Gravity.LEFT);                
                // Under the dark style the default text colour becomes white.
                if(appContext.isDarkStyle())
                {
                        ConfigDefaults = adjustForStyle(true,ConfigDefaults);
                }
                stockCode=AppUtil.getParam("PARAM_STOCKCODE",false);
                // columnIndex must be stored before flowMode, resolveTradeType and initTitle,
                // which all branch on it.
                formInfo.columnIndex = columnIndex;
                flowMode = (( formInfo.columnIndex==4005 || formInfo.columnIndex==4006 || formInfo.columnIndex==4025) && AppState.config.systemType==2);
                
                this.resolveTradeType();
                // initTitle picks the page name by column and shows it through showDialogTitle.
                initTitle();
        }        
        
        /**
         * Leaving the page clears the order fields, the grid, the account state and the quote
         * cells, stops polling, and then repaints the views from the cleared values.
         */
        @Override
        public void onHide()
        {
                super.onHide();
                formInfo.cellTexts = null;
                this.stockCode = "";
                this.entrustPrice = "";
                this.entrustVolume = "";
                this.pendingKey = "";
                this.availableQuantity = "";
                this.amountIndex = -1;
                this.flowIndex = -1;
                formInfo.cellTexts = null;
                
                // resetState also empties accountList, stockName and the available quantity, which
                // the view updates below read.
                resetState();
                stopPolling();
                
                if( flowNumberView != null) { flowNumberView.setText("");}
                
                // Blanks the quote cells in place, keeping the array so the repaint below can
                // still index it; colorTable keeps its colours.
                if( quoteTexts != null)
                {
                        for (int j = 0; j < quoteTexts.length; j++) {
                                for (int i = 0; i < quoteTexts[0].length; i++) {
                                        quoteTexts[j][i] = "";
                                }
                        }       
                }
                // With accountIndex 0 and the empty accountList left by resetState, showAccount
                // shows the grey prompt and clears availableQuantity.
                showAccount(accountIndex);
                if( stockNameView != null)
                {
                        // The price input is rewritten only when the name view shows another name
                        // and entrustPrice is non-empty; entrustPrice was just cleared, so here
                        // only the name is blanked.
                        if(!stockName.equals(stockNameView.getText().toString()) && !AppUtil.isEmpty(this.entrustPrice))
                        {
                                this.priceInput.setText(entrustPrice);
                        }
                        stockNameView.setText(stockName);
                }
                
                if( (priceInput != null && priceInput.getText() != null && priceInput.getText().toString().equals("")) ||
                        (entrustPrice != null && entrustPrice.equals(""))
                    )
                {
                        priceInput.setText(entrustPrice);
                }
                if( (quantityInput != null && quantityInput.getText() != null && quantityInput.getText().toString().equals("")) ||
                        (entrustVolume != null && entrustVolume.equals(""))
                    )
                {
                        quantityInput.setText(entrustVolume);
                }

                amountValue = "";
                if( fundValue != null) { fundValue.setText("");}
                // The cached buyable text follows the cleared available quantity.
                availableQuantityText = availableQuantity;
                if( availableText != null) { availableText.setText("");}
                
                // Display mode 0 keeps the available-quantity text hidden.
                if (AppState.config.display.getMode() == 0 && availableText != null)
                        availableText.setVisibility(View.GONE);
                
                
                // Repaints the quote panel from the blanked texts; formatNumber turns each empty
                // volume into "".
                if( quoteTexts != null && latestValue != null)
                {
                        latestValue.setText(quoteTexts[0][1]);
                        latestValue.setTextColor(colorTable[0][1]);
                        totalVolumeValue.setText(formatNumber(quoteTexts[1][5], 2));
                        totalVolumeValue.setTextColor(colorTable[1][5]);
                        limitUpValue.setText(quoteTexts[1][1]);
                        limitUpValue.setTextColor(colorTable[1][1]);
                        limitDownValue.setText(quoteTexts[1][3]);
                        limitDownValue.setTextColor(colorTable[1][3]);

                        buyLevel1Price.setText(quoteTexts[2][1]);
                        buyLevel1Volume.setText(formatNumber(quoteTexts[2][2], 2));
                        sellLevel1Price.setText(quoteTexts[2][4]);
                        sellLevel1Volume.setText(formatNumber(quoteTexts[2][5], 2));
                        buyLevel1Price.setTextColor(colorTable[2][1]);
                        buyLevel1Volume.setTextColor(colorTable[2][2]);
                        sellLevel1Price.setTextColor(colorTable[2][4]);
                        sellLevel1Volume.setTextColor(colorTable[2][5]);

                        buyLevel2Price.setText(quoteTexts[3][1]);
                        buyLevel2Volume.setText(formatNumber(quoteTexts[3][2], 2));
                        sellLevel2Price.setText(quoteTexts[3][4]);
                        sellLevel2Volume.setText(formatNumber(quoteTexts[3][5], 2));
                        buyLevel2Price.setTextColor(colorTable[3][1]);
                        buyLevel2Volume.setTextColor(colorTable[3][2]);
                        sellLevel2Price.setTextColor(colorTable[3][4]);
                        sellLevel2Volume.setTextColor(colorTable[3][5]);

                        buyLevel3Price.setText(quoteTexts[4][1]);
                        buyLevel3Volume.setText(formatNumber(quoteTexts[4][2], 2));
                        sellLevel3Price.setText(quoteTexts[4][4]);
                        sellLevel3Volume.setText(formatNumber(quoteTexts[4][5], 2));
                        buyLevel3Price.setTextColor(colorTable[4][1]);
                        buyLevel3Volume.setTextColor(colorTable[4][2]);
                        sellLevel3Price.setTextColor(colorTable[4][4]);
                        sellLevel3Volume.setTextColor(colorTable[4][5]);

                        buyLevel4Price.setText(quoteTexts[5][1]);
                        buyLevel4Volume.setText(formatNumber(quoteTexts[5][2], 2));
                        sellLevel4Price.setText(quoteTexts[5][4]);
                        sellLevel4Volume.setText(formatNumber(quoteTexts[5][5], 2));
                        buyLevel4Price.setTextColor(colorTable[5][1]);
                        buyLevel4Volume.setTextColor(colorTable[5][2]);
                        sellLevel4Price.setTextColor(colorTable[5][4]);
                        sellLevel4Volume.setTextColor(colorTable[5][5]);

                        buyLevel5Price.setText(quoteTexts[6][1]);
                        buyLevel5Volume.setText(formatNumber(quoteTexts[6][2], 2));
                        sellLevel5Price.setText(quoteTexts[6][4]);
                        sellLevel5Volume.setText(formatNumber(quoteTexts[6][5], 2));
                        buyLevel5Price.setTextColor(colorTable[6][1]);
                        buyLevel5Volume.setTextColor(colorTable[6][2]);
                        sellLevel5Price.setTextColor(colorTable[6][4]);
                        sellLevel5Volume.setTextColor(colorTable[6][5]);
                }
        }
        
        //
        //功能: 解析交易类型
        //
        protected void resolveTradeType(){
                // Columns 4001 and 4022 give 1, 4002 and 4023 give 2, and 4003–4006 give 3–6. Any
                // other column leaves the field as it was (0 on a new panel), so later switches on
                // tradeType take their default branches.
                if( this.formInfo.columnIndex == 4001 || this.formInfo.columnIndex == 4022)
                {
                        this.tradeType = 1;
                }
                else if(this.formInfo.columnIndex == 4002 || this.formInfo.columnIndex == 4023)
                {
                        this.tradeType = 2;	// 卖出
                }
                else if(this.formInfo.columnIndex == 4003)
                {
                        this.tradeType = 3;	// 融资买入
                }
                else if(this.formInfo.columnIndex == 4004)
                {
                        this.tradeType = 4;	// 融券卖出
                }
                else if(this.formInfo.columnIndex == 4005)
                {
                        this.tradeType = 5;	// 买券还券
                }
                else if(this.formInfo.columnIndex == 4006)
                {
                        this.tradeType = 6;	// 卖券还款
                }
        }

        /**
         * True for all six columns 4001–4006 under padding 1300 or 1202, and for 4005 and 4006
         * under 3300; false otherwise, 4022 and 4023 included. When true, buildLayout hides the
         * fund row and refreshAmountLabels does not show it again.
         */
        protected boolean isFinancingMode() {
                if(     AppState.config.padding == 1300 || AppState.config.padding == 1202 ){
                        return   this.formInfo.columnIndex == 4001
                                        || this.formInfo.columnIndex == 4002
                                        || this.formInfo.columnIndex == 4003
                                        || this.formInfo.columnIndex == 4004
                                        || this.formInfo.columnIndex == 4005
                                        || this.formInfo.columnIndex == 4006;
                }
                if(     AppState.config.padding == 3300 && 
                                (this.formInfo.columnIndex == 4005|| this.formInfo.columnIndex == 4006)
                                ){
                        return true;
                }
                return false;
        }

        //检查是否显示加减按钮
        public boolean hasArrowButtons()
        {
                // Only padding 2800 turns the step arrows off; buildLayout then makes them
                // invisible, and the constructor's hasArrows copy keeps the inputs from reserving
                // room for them.
                switch(AppState.config.padding) {
                case 2800:
                        return false;
                default:
                        return true;
                }
        }
        //增加价格
        public void increasePrice()
        {
                // Steps the price up one unit of the scale: "10.25" with priceScale 100 gives
                // (10.25 + 0.00001) × 100 = 1025.001, truncated to 1025, plus one is 1026, shown
                // as "10.26". The small addend keeps a value stored just below 1025 from
                // truncating to 1024. A text that parses to 0 gives "0.01".
                double value=AppUtil.parseDouble(priceInput.getText().toString(),(double)0);
                priceScale = AppUtil.getPriceScale(priceInput.getText().toString(), priceScale);
                // decimalPlaces is the digit count of priceScale minus one: 100 gives 2, 1000
                // gives 3, so the output format matches the step.
                decimalPlaces = (new StringBuilder(String.valueOf(priceScale))).length()-1;
                int price = (int) ((value+0.00001)*priceScale)+1;
                // Builds a format string such as "%.2f" from decimalPlaces.
                String sp=String.format("%%.%df",decimalPlaces);
                priceInput.setText(String.format(sp,(float)(price)/priceScale));
                // Treats the step like leaving the field: with a non-empty price, onEditFocus asks
                // for a fresh quote and buyable quantity.
                this.onEditFocus(priceInput, false);
        }
        
        //减少价格
        public void decreasePrice()
        {
                double value=AppUtil.parseDouble(priceInput.getText().toString(),(double)0);
                priceScale = AppUtil.getPriceScale(priceInput.getText().toString(), priceScale);
                decimalPlaces = (new StringBuilder(String.valueOf(priceScale))).length()-1;
                // "10.26" with scale 100 gives 1026 − 1 = 1025, shown as "10.25".
                int price = (int) ((value+0.00001)*priceScale)-1;
                // Clamped so that "0.00" cannot step below zero.
                if( price < 0 ) price = 0;
                String sp=String.format("%%.%df",decimalPlaces);
                priceInput.setText(String.format(sp,(float)(price)/priceScale));
                this.onEditFocus(priceInput, false);
        }

        //增加数量
        public void increaseQuantity()
        {
                // Adds 100 after clamping a negative parse to 0: 250 becomes 350 and -5 becomes
                // 100. The result is not rounded to a multiple of 100.
                int quantity = AppUtil.parseInt(quantityInput.getText().toString());
                if( quantity < 0 ) quantity = 0;
                quantity++;
                quantity+=99;
                // entrustVolume is kept equal to the input so later code sees the new quantity.
                entrustVolume = String.format("%d",quantity);
                quantityInput.setText(entrustVolume);
        }
        
        //减少数量
        public void decreaseQuantity()
        {
                // Subtracts 100 (1, then 99 more) and drops anything below 100 to 0: 350 becomes
                // 250, 200 becomes 100, and 199 becomes 0 because 99 < 100.
                int quantity = AppUtil.parseInt(quantityInput.getText().toString())-1;
                quantity-=99;
                if(quantity < 100) quantity = 0;
                entrustVolume = String.format("%d",quantity);
                quantityInput.setText(entrustVolume);
        }

        //显示对话框标题
        public void showDialogTitle()
        {
                // loadTitle runs first; then, for padding 2100, column 4006 and PARAM_INFOSTRING1
                // equal to "fromM", the name becomes 指定卖券还款 before showMessage shows it.
                loadTitle();
                if( AppState.config.padding == 2100
                                && formInfo.columnIndex == 4006
                                && AppUtil.getParam("PARAM_INFOSTRING1",false).equals("fromM"))
                {
                        formInfo.name = "指定卖券还款";
                }
                this.showMessage(formInfo.name, "", "");
        }
        
        /**
         * Clears the quote-derived state and sets requesting back to false, but leaves stockCode,
         * entrustPrice and entrustVolume alone; onHide and shouldRefresh clear those themselves.
         * accountList becomes an empty array rather than null, so buySell reports the account
         * error and showAccount shows the prompt.
         */
        protected void resetState() {
                this.requesting = false;
                accountList = new String[0][0];
                bankNo = "";
                stockName = "";
                latestPrice = "";
                availableQuantity = "";
                lastStockCode = "";
                accountIndex = 0;
                amountValue = "";
        }
        //
        //基本功能: 检查表格数据是否有效,多于两行或多于一列时认为有效
        //
        public boolean hasGridData(){
                // Examples: a grid of 3 rows gives true, 1 row of 3 columns gives true, and 2 rows
                // of 1 column gives false.
                return (formInfo.cellTexts != null
                                && (formInfo.cellTexts.length > 2 || formInfo.cellTexts[0].length > 1));
        }

        //股票交易
        public void buySell()
        {
                
                // No new order is started while an answer is still awaited.
                if(waitingForResult)	return;
              
                String Login;
                // Copies the inputs into the shared fields first, because the request builders
                // read these fields, not the views.
                this.stockCode = stockCodeInput.getText().toString();
                this.entrustPrice = priceInput.getText().toString();
                this.entrustVolume = quantityInput.getText().toString();
                // Without a name view the cached stockName is kept.
                this.stockName = (stockNameView==null)?stockName:stockNameView.getText().toString();
                // The checks and the confirmation run only when the last quote answer confirmed
                // the code now typed; a code typed after the last answer, or no answer at all,
                // ends at the lookup-error message at the end.
                if(	!AppUtil.isEmpty(confirmedStockCode) 
                                && confirmedStockCode.equals(this.stockCode)) {
                        if( this.stockCode.equals(""))
                        {
                                showDialog(941,appContext.dialogTitle, "请输入证券代码!", 3);
                                return;
                        }
                        if( this.entrustPrice.equals(""))
                        {
                                showDialog(941,appContext.dialogTitle, "请输入股票价格!", 3);
                                return;
                        }
                        if(!AppUtil.isValidCode(this.stockCode))
                        {
                                showDialog(941,appContext.dialogTitle, "证券代码有误!", 3);
                                return;
                        }
                        // A rejected price or quantity is cleared from the field copy only; the
                        // input view keeps its text.
                        if(!AppUtil.isValidAmount(this.entrustPrice,true))
                        {
                                this.entrustPrice = "";
                                showDialog(941,appContext.dialogTitle, "价格错误，请重新输入", 3);
                                return;
                        }
                        if(!AppUtil.isValidAmount(this.entrustVolume,true))
                        {
                                this.entrustVolume = "";
                                showDialog(941,appContext.dialogTitle, "数量错误，请重新输入!", 3);
                                return;
                        }
                        // accountList is empty after resetState or null after parseAccounts found
                        // too few columns, and either case stops here.
                        if (this.accountList == null || this.accountIndex >= this.accountList.length)
                        {
                                showDialog(941,appContext.dialogTitle, "股东账号信息有误!", 3);
                                return;
                        }
                        //弹出对话框
                        appContext.prepareConfirm();
                                        // Under padding 2800 the name of the last trade address
                                        // opens the summary.
                                        Login = (AppState.config.padding == 2800)?(AppState.lastJyAddress.displayName+"\r\n"):"";
                                        // The summary lists account (column 0 of the chosen row),
                                        // code, name, price and quantity, each ending in CRLF,
                                        // with a blank line before the question.
                                        String str=Login+"股东账号：" +this.accountList[this.accountIndex][0]+"\r\n"+
                                                        "证券代码：" +this.stockCode+"\r\n"+
                                                        "证券名称：" +stockName+"\r\n"+
                                                        "委托价格：" +this.entrustPrice+"\r\n"+
                                                        "委托数量：" +this.entrustVolume+"\r\n\r\n";

                                        // PARAM_DialogBUTTONS must be set before
                                        // appendConfirmQuestion, which reads it back in the alt
                                        // style. The dialog ID is the column code, and
                                        // onDataResult treats button 23 on these IDs as the
                                        // go-ahead.
                                        if(this.tradeType == 1) {		
                                                AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                                                showDialog(4001,this.formInfo.name,appendConfirmQuestion(str), 0);
                                        }
                                        else if(this.tradeType == 2)
                                        {
                                                AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                                                showDialog(4002, this.formInfo.name,appendConfirmQuestion(str), 0);
                                        }
                                        else if(this.tradeType == 3)
                                        {
                                                AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                                                showDialog(4003,this.formInfo.name,appendConfirmQuestion(str), 0);
                                        }
                                        else if(this.tradeType == 4)
                                        {
                                                AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                                                showDialog(4004,this.formInfo.name,appendConfirmQuestion(str), 0);
                                        }
                                        else if(this.tradeType == 5)
                                        {
                                                AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                                                showDialog(4005,this.formInfo.name,appendConfirmQuestion(str), 0);
                                        }
                                        else if(this.tradeType == 6)
                                        {
                                                AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                                                showDialog(4006,this.formInfo.name,appendConfirmQuestion(str), 0);
                                        }
                                        else if(formInfo.columnIndex == 4022)
                                        {
                                                AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                                                showDialog(4022,this.formInfo.name,appendConfirmQuestion(str), 0);
                                        }
                                        else if(formInfo.columnIndex == 4023)
                                        {
                                                AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                                                showDialog(4023,this.formInfo.name,appendConfirmQuestion(str), 0);
                                        }
                        // Ends the confirmed path so it never reaches the lookup-error message
                        // below.
                        return;
                }

                //没有查询股票信息
                showDialog(941,appContext.dialogTitle, "证券代码信息查询错误!", 3);
        }
        
        /*
         * 初始化行情表格
         */
        protected void initQuoteTable() {
                // Used when a quote answer has no buysell part: labels in place and every value
                // empty.
                quoteTexts = new String[][] {
                                { "最新", "", "涨幅", "", "现量", "" },
                                { "涨停", "", "跌停", "", "总量", "" },
                                { "买一", "", "", "卖一", "", "" },
                                { "买二", "", "", "卖二", "", "" },
                                { "买三", "", "", "卖三", "", "" },
                                { "买四", "", "", "卖四", "", "" },
                                { "买五", "", "", "卖五", "", "" } };
                // Colour table of the same shape, every cell set to normalColor.
                colorTable = new int[quoteTexts.length][quoteTexts[0].length];
                for (int j = 0; j < quoteTexts.length; j++) {
                        for (int i = 0; i < quoteTexts[j].length; i++) {
                                colorTable[j][i] = AppUtil.normalColor;
                        }
                }
                
                // Padding 1600 and 1602 drop the current-volume pair from row 0.
                if( (AppState.config.padding == 1600 ) || (AppState.config.padding == 1602 )){
                        this.quoteTexts[0][4] = "";
                        this.quoteTexts[0][5] = "";
                }
        }
        
        /*
         * 指针切换
         */
        public void focusQuantityInput() {
                // Moves focus to the quantity once a code is present and puts the six-character
                // limit back on the code input, which updateStockCodeInput raises to 100 when it
                // writes without focus.
                quantityInput.setFocusable(true);
                quantityInput.setFocusableInTouchMode(true);
                quantityInput.requestFocus();
                stockCodeInput.setFilters(new InputFilter[] {new  InputFilter.LengthFilter(6)});
        }

        
        /*
         *  证券代码
         */
        public void buildStockCodeRow()
        {
                // The row holds label, code input and name view in that order, with its bottom
                // padding zeroed.
                stockCodeRow = this.createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheadernoline"),1);
                stockCodeRow.setPadding(stockCodeRow.getPaddingLeft(),stockCodeRow.getPaddingTop(),stockCodeRow.getPaddingRight(),0);
                // View ids here come from hashCode(), so each widget gets an id without a layout
                // resource.
                stockCodeRow.setId(stockCodeRow.hashCode());
                
                TextView label=this.createCellText("证券代码",-1, appContext.hqFont,-2,0);
                LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                tp.rightMargin = labelMargin;
                label.setLayoutParams(tp);
                stockCodeRow.addView(label);

                
                stockCodeInput = this.createEditText("证券代码",inputWidth,-2);
                stockCodeInput.setId(stockCodeInput.hashCode());
                // Number keypad and at most six characters for the code.
                stockCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                stockCodeInput.setFilters(new InputFilter[] {new  InputFilter.LengthFilter(6)});
                // This class's addTextWatcher adds an InputWatcher before the base class's
                // watcher.
                this.addTextWatcher(stockCodeInput);
                stockCodeRow.addView(stockCodeInput);
                
                stockNameView = new TextView(this.getContext());
                stockNameView.setId(stockNameView.hashCode());
                // The name view takes weight 1 with inputWidth as its base width.
                stockNameView.setLayoutParams(new LinearLayout.LayoutParams(inputWidth,LinearLayout.LayoutParams.WRAP_CONTENT,1));
                stockNameView.setTextSize(appContext.hqFont);
                stockCodeRow.addView(stockNameView);
                
                // bindInputIcon must run after stockCodeInput exists, since it sets the input's
                // right-hand drawable and callback.
                this.bindInputIcon("tzt_edittext_dlgbg");
                
                // Dark style: the label is two sizes larger and the name view is indented 5 dp.
                if( appContext.isDarkStyle())
                {
                        label.setTextSize(appContext.hqFont + 2);
                        stockNameView.setPadding(appContext.dpToPx(5),stockNameView.getPaddingTop(),stockNameView.getPaddingRight(),stockNameView.getPaddingBottom());
                }
        }
        
        //
        //基本功能: 创建间隔单元
        //
        protected View createSpacerCell(boolean addBorder, int height) {
                // In the light style the spacer is 0 wide, so only its border line (when asked
                // for) shows; the dark style gives it 5 dp.
                int width=0;
                if( this.appContext.isDarkStyle()) width = this.appContext.dpToPx(5);
                // A height of 0 becomes -1, which LinearLayout reads as MATCH_PARENT, so callers
                // pass 0 to fill the row height.
                if(height==0) height = -1;
                LinearLayout cell = new LinearLayout(this.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                // The border is a 1 dp line in rgb(43,43,43), centred in the cell.
                if (addBorder) {
                        ImageView separator = new ImageView(this.getContext());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        this.appContext.dpToPx(1), height);
                        params.gravity = Gravity.CENTER;
                        separator.setLayoutParams(params);
                        separator.setBackgroundColor(Color.rgb(43, 43, 43));
                        cell.addView(separator);
                }
                return cell;
        }
        
        /**
         * Returns "" for a null row or an index at or past its end, so a short buysell list leaves
         * cells empty: with 20 fields, index 25 gives "".
         */
        protected String safeStringAt(String[] row, int index) {
                return (row != null && index < row.length) ? row[index] : "";
        }
        
        /*
         * 刷新
         */
        @Override
        public void refresh() {
                // The price and available quantity are cleared below before the code is read
                // again.
                if (stockCodeInput == null) buildLayout(); // opened by the page stack before its first request
                this.entrustPrice = "";
                this.availableQuantity = "";
                // In contract-number mode PARAM_STOCKCODE is read with the flag false, otherwise
                // with true.
                if(this.hasContractNumber())
                {
                        stockCode = AppUtil.getParam("PARAM_STOCKCODE",false);
                }
                else
                {
                        stockCode = AppUtil.getParam("PARAM_STOCKCODE",true);
                }
                if(this.stockCodeInput != null)
                {
                        this.stockCodeInput.setText(this.stockCode);
                }
                // A non-empty code moves focus to the quantity input.
                if(!AppUtil.isEmpty(this.stockCode))
                {
                        this.focusQuantityInput();
                }
        }
        
        /** The timed refresh (ActionListener, as TradeOrderPanel's poll): the typed code's quote again. */
        @Override
        public void onRefresh(boolean timer) {
                // Ticks are skipped while an answer is awaited, and while needRefresh is set,
                // because requestCurrentData would then send the 400/477 order request instead of
                // a quote.
                if (!waitingForResult && !needRefresh)
                        requestCurrentData(timer);
        }

        /*
         * 结果
         */
        @Override
        public void onDataResult(int dialogID, int button, String text) {
                // Dialog 941 only shows messages, so its buttons need no action.
                if (dialogID == 941) return;
                switch (dialogID) {
                // Picker dialogs from showStockPicker use the request action as their ID and
                // return the chosen row as the button; selectRow copies that row's code and
                // available quantity.
                case 403:
                case 415:
                case 416:
                        this.selectedRow = button;
                        this.selectRow(selectedRow);
                        return;
                // For tradeType 5 the 408 picker also fills the fund value from the debit column
                // of the chosen row, cut to two decimals ("1234.5678" becomes "1234.56"), under
                // systemType 0 and padding other than 2100/2101, and only when that row and column
                // exist. Other trade types go on to the button-23 check.
                case 408:
                        if( this.tradeType == 5 ){
                                this.selectedRow = button;
                                selectRow(selectedRow);
                                
                                if( AppState.config.systemType == 0 && (AppState.config.padding != 2100 && AppState.config.padding != 2101)
                                                && formInfo.cellTexts != null && selectedRow >= 0 && selectedRow < formInfo.cellTexts.length
                                                && formInfo.cellTexts[selectedRow] != null
                                                && debitColumn < formInfo.cellTexts[selectedRow].length
                                        ){
                                        this.amountValue   = this.formInfo.cellTexts[selectedRow][debitColumn];
                                        this.amountValue = truncateDecimals(this.amountValue,2);
                                        this.fundValue.setText(this.amountValue);
                                }
                                return;
                        }
                        break;
                // In flowMode a 418 pick also fills the flow number and the amount from that row;
                // outside flowMode the choice is dropped.
                case 418:
                        if(this.flowMode)
                        {
                                this.selectedRow = button;
                                this.selectRow(selectedRow);
                                this.flowNumberView.setText(this.formInfo.cellTexts[button][flowIndex]);
                                this.amountValue = this.formInfo.cellTexts[selectedRow][amountIndex];
                                fundValue.setText(formatNumber(amountValue, 2));
                        }
                        return;
                // Account dialog: the button is the row index into accountList.
                case 936:
                        this.accountIndex = button;
                        this.showAccount(accountIndex);
                        return;
                // Button 4 on the risk dialog 947 cancels through cancelAndReload, which stops
                // polling first; other buttons do nothing.
                case 947:
                        if(button == 4)
                        {
                                this.cancelAndReload();
                        }
                        return;
                // Flow choice: the view shows the flow number, an ideographic space (U+3000) and
                // the code(name) label, and entry field 1 becomes the amount.
                case 950:
                        this.flowSelection = button;
                        flowNumberView.setText(((String[])flowEntries.get(flowSelection))[0]+"\u3000"+((String[])flowEntries.get(flowSelection))[2]);
                        this.amountValue = ((String[])flowEntries.get(flowSelection))[1];
                        fundValue.setText(formatNumber(amountValue, 2));
                        return;
                default:
                        break;
                }
                // Button 23 on a confirmation dialog (IDs 4001–4006, 4022, 4023) sets needRefresh,
                // so the requestCurrentData call builds the order request 400 (or 477 for 4006
                // with a contract number) instead of a quote; polling is stopped before that
                // request goes out.
                if (button == 23) {
                        switch (dialogID) {
                        case 4001:
                        case 4002:
                        case 4003:
                        case 4004:
                        case 4005:
                        case 4006:
                        case 4022:
                        case 4023:
                                this.needRefresh = true;
                                stopPolling();
                                requestCurrentData(false);
                                break;
                        default:
                                break;
                        }
                }
        }
        
        /**
         * Latest-price and total-volume pair: labels use tp1 (wrap content), values tp2 (weight 2
         * from buildLayout), and only the latest value is clickable, through FillFieldListener.
         */
        protected void buildLatestRow(LinearLayout.LayoutParams tp1, LinearLayout.LayoutParams tp2) {
                this.latestRow = new LinearLayout(this.getContext());
                this.latestRow.setId(this.latestRow.hashCode());
                this.latestRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                this.latestRow.setOrientation(LinearLayout.HORIZONTAL);
                this.latestRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                this.latestRow.setPadding(this.padding*3, 0, 0, this.padding);
                

                this.latestLabel = createTextView(this.getContext());
                this.latestLabel.setLayoutParams(tp1);
                this.latestLabel.setTextSize(appContext.hqFont);
                this.latestLabel.setText("最新");
                this.latestLabel.setGravity(Gravity.CENTER);
                

                this.latestValue = new TextView(this.getContext());
                this.latestValue.setId(latestValue.hashCode());
                this.latestValue.setLayoutParams(tp2);
                this.latestValue.setTextSize(appContext.hqFont);
                this.latestValue.setGravity(Gravity.CENTER);
                this.bindFillClick(this.latestValue);
                

                this.totalVolumeLabel = createTextView(this.getContext());
                this.totalVolumeLabel.setLayoutParams(tp1);
                this.totalVolumeLabel.setTextSize(appContext.hqFont);
                this.totalVolumeLabel.setText("总量");
                this.totalVolumeLabel.setGravity(Gravity.CENTER);
                
                this.totalVolumeValue = createTextView(this.getContext());
                this.totalVolumeValue.setId(totalVolumeValue.hashCode());
                this.totalVolumeValue.setLayoutParams(tp2);
                this.totalVolumeValue.setTextSize(appContext.hqFont);
                this.totalVolumeValue.setGravity(Gravity.CENTER);

                
                this.latestRow.addView(this.latestLabel);
                this.latestRow.addView(this.latestValue);
                
                // A spacer without border separates the two halves; in the light style it is 0
                // wide.
                this.latestRow.addView(createSpacerCell(false, 0)); 
                this.latestRow.addView(this.totalVolumeLabel);
                
                this.latestRow.addView(this.totalVolumeValue);
                
        }
        
        /**
         * Level-one row: sell label, price and volume on the left, a bordered spacer of the row
         * height, then the buy side. quoteTexts stores the buy side first, but onLinkResult sets
         * each view by its field, so the order in the row does not matter.
         */
        protected void buildSellBuyRow1(LinearLayout.LayoutParams tp1, LinearLayout.LayoutParams tp2, LinearLayout.LayoutParams tp3,int height) {
                this.sellBuyRow1 = new LinearLayout(this.getContext());
                this.sellBuyRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                this.sellBuyRow1.setOrientation(LinearLayout.HORIZONTAL);
                this.sellBuyRow1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                this.sellBuyRow1.setPadding(this.padding*3, 0, 0, this.padding);

                this.sellLevel1Label=createTextView(this.getContext());
                this.sellLevel1Label.setLayoutParams(tp1);
                this.sellLevel1Label.setTextSize(appContext.hqFont);
                this.sellLevel1Label.setText("卖一");

                this.sellLevel1Price = new TextView(getContext());
                this.sellLevel1Price.setLayoutParams(tp2);
                // Prices stay on one line and are clickable through bindFillClick; volumes are
                // centred and not clickable.
                this.sellLevel1Price.setSingleLine();
                this.sellLevel1Price.setTextSize(appContext.hqFont);
                this.bindFillClick(this.sellLevel1Price);

                this.sellLevel1Volume = createTextView(this.getContext());
                this.sellLevel1Volume.setLayoutParams(tp3);
                this.sellLevel1Volume.setTextSize(appContext.hqFont);
                this.sellLevel1Volume.setGravity(Gravity.CENTER_HORIZONTAL);

                this.buyLevel1Label=createTextView(this.getContext());
                this.buyLevel1Label.setLayoutParams(tp1);
                this.buyLevel1Label.setTextSize(appContext.hqFont);
                this.buyLevel1Label.setText("买一");

                this.buyLevel1Price = new TextView(getContext());
                this.buyLevel1Price.setLayoutParams(tp2);
                this.buyLevel1Price.setSingleLine();
                this.buyLevel1Price.setTextSize(appContext.hqFont);
                this.bindFillClick(this.buyLevel1Price);
                

                this.buyLevel1Volume = createTextView(this.getContext());
                this.buyLevel1Volume.setLayoutParams(tp3);
                this.buyLevel1Volume.setTextSize(appContext.hqFont);
                this.buyLevel1Volume.setGravity(Gravity.CENTER_HORIZONTAL);

                
                this.sellBuyRow1.addView(this.sellLevel1Label);
                this.sellBuyRow1.addView(this.sellLevel1Price);
                this.sellBuyRow1.addView(this.sellLevel1Volume);
                
                this.sellBuyRow1.addView(createSpacerCell(true, height)); 
                this.sellBuyRow1.addView(this.buyLevel1Label);
                
                this.sellBuyRow1.addView(this.buyLevel1Price);
                this.sellBuyRow1.addView(this.buyLevel1Volume);
                
        }

        
        /**
         * The labels chosen here (资金, 专户 or 应补; 约买 or 可卖) are only first values: the closing
         * refreshAmountLabels(false, true) clears the cached texts and writes labels for the trade
         * type, or hides the row for tradeType 0.
         */
        protected void buildFundRow(LinearLayout parent)
        {
                LinearLayout.LayoutParams tp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams tp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // The values take weight 2 against the wrapped labels.
                tp2.weight=2;

                this.fundRow = new LinearLayout(this.getContext());
                this.fundRow.setId(this.fundRow.hashCode());
                this.fundRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                this.fundRow.setOrientation(LinearLayout.HORIZONTAL);
                this.fundRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                this.fundRow.setPadding(this.padding*3, 0, 0, this.padding);

                this.fundLabel = createTextView(this.getContext());
                this.fundLabel.setLayoutParams(tp1);
                this.fundLabel.setTextSize(appContext.hqFont);
                String fundText = "资金";
                if( this.formInfo.columnIndex == 4001
                                || this.formInfo.columnIndex == 4002
                                || this.formInfo.columnIndex == 4003
                                || this.formInfo.columnIndex == 4006
                    )
                        fundText = "资金";
                else if(this.formInfo.columnIndex == 4004)fundText = "专户";
                else if(this.formInfo.columnIndex == 4005)fundText = "应补";
                this.fundLabel.setText(fundText);
                this.fundLabel.setGravity(Gravity.CENTER);

                this.fundValue = createTextView(this.getContext());
                this.fundValue.setId(fundValue.hashCode());
                this.fundValue.setLayoutParams(tp2);
                this.fundValue.setTextSize(appContext.hqFont);
                this.fundValue.setGravity(Gravity.CENTER);


                this.buyableLabel = createTextView(this.getContext());
                this.buyableLabel.setLayoutParams(tp1);
                this.buyableLabel.setTextSize(appContext.hqFont);
                String buyableText = "约买";
                if( this.formInfo.columnIndex == 4001
                                || this.formInfo.columnIndex == 4003
                                || this.formInfo.columnIndex == 4005
                    )buyableText = "约买";
                else if(this.formInfo.columnIndex == 4002|| this.formInfo.columnIndex == 4004|| this.formInfo.columnIndex == 4006 ) 
                        buyableText = "可卖";
                this.buyableLabel.setText(buyableText);
                this.buyableLabel.setGravity(Gravity.CENTER);

                this.buyableValue = createTextView(this.getContext());
                this.buyableValue.setId(buyableValue.hashCode());
                this.buyableValue.setLayoutParams(tp2);
                this.buyableValue.setTextSize(appContext.hqFont);
                this.buyableValue.setGravity(Gravity.CENTER);

                this.fundRow.addView(this.fundLabel);
                this.fundRow.addView(this.fundValue);
                
                this.fundRow.addView(createSpacerCell(false, 0)); 
                this.fundRow.addView(this.buyableLabel);
                
                this.fundRow.addView(this.buyableValue);
                
                
                // With no parent the row goes straight into this panel; buildLayout passes its
                // quote panel.
                if(parent== null)this.addView(this.fundRow);
                else parent.addView(this.fundRow);
                
                this.refreshAmountLabels(false,true);
        }
        
        /** Whether leaving the price field asks again for the quantity that price allows. */
        protected boolean needsPriceQuery(int column) {
                // Returns true for every column, so onEditFocus always asks for a quote when a
                // non-empty price loses focus.
                return true;
        }

        /** Whether the latest price shown comes from the quote answer, not the typed price. */
        protected boolean usesQuotePrice(int column) {
                // Returns true for every column, so parseOrderInfo takes latestPrice from the
                // answer's Price field.
                return true;
        }

        /** The text colour of the rows, swapped for the dark style. */
        protected int adjustForStyle(boolean dark, int color) {
                return dark ? Color.WHITE : color;
        }

        protected void bindDisplayClick(TextView tv) {
                // Each call attaches a new FillCodeListener; refreshAmountLabels calls this on
                // every display pass, replacing the one before.
                tv.setOnClickListener(new FillCodeListener(this));
        }

        
        @Override
        public void handleEvent(TextCell tzt) {
                // Dispatches on the cell's textSize value: 1108 clears needRefresh and asks for a
                // quote, 1112 resets the page as shouldRefresh(2, 0, 400), and the order column
                // codes submit through buySell; anything else goes to the base class.
                switch (tzt.textSize) {
                case 1108:
                        this.needRefresh = false;
                        this.requestCurrentData(false);
                        break;
                case 1112:
                        this.shouldRefresh(2, 0 , 400);
                        break;
                case 4001:
                case 4002:
                case 4003:
                case 4004:
                case 4005:
                case 4006:
                case 4022:
                case 4023:
                        buySell();
                        break;
                default:
                        super.handleEvent(tzt);
                        break;
                }
        }
        
        /**
         * Cuts digits past the given decimals without rounding: "12.3456" with 2 has its point at
         * 2 and length 7 > 4, so it becomes "12.34"; "12.3" is kept. Null, empty, point-free or
         * point-first text comes back unchanged.
         */
        public String truncateDecimals(String src,int decimals) {
                if( ! AppUtil.isEmpty(src) ){
                        int pos = src.indexOf(".");
                        if( pos>0 && src.length()>pos+decimals ) src = src.substring(0, pos+decimals+1);
                }
                return src;
        }

        
        @Override
        public void onEditFocus(tztEditText element,	boolean focused) {
                super.onEditFocus(element,focused);
                // Only the price input is watched. When it loses focus holding text and is enabled
                // and clickable, priceRefreshPending makes the next quote answer update just the
                // buyable quantity in onLinkResult.
                if( element == this.priceInput){
                        // entrustPrice follows the input even while the input still has focus.
                        entrustPrice = priceInput.getText().toString();
                        if(!entrustPrice.equals("") 
                                        && this.priceInput.isEnabled() && this.priceInput.isClickable()
                                        && !focused
                                        && needsPriceQuery(formInfo.columnIndex)
                                        )
                        {
                                entrustPrice = priceInput.getText().toString();
                                this.priceRefreshPending = true;
                                this.requestCurrentData(false);
                        }
                }
        }
        
        //切换数据
        @Override
        public void onRequestMessage(String result, int status, LinkRequest request)
        {
                // Any message ends the progress state first, even one that is then ignored.
                if(waitingForResult) {
                        onProgress(false,true,100);
                }
                if(AppUtil.isEmpty(result)) return;
                // A negative errorNo resets the page through shouldRefresh; session errors and
                // failed quotes (428, 429) also stop polling and drop a pending price refresh, and
                // the result text is shown in dialog 938.
                if(request.errorNo < 0) //有错误
                {
                        shouldRefresh(2, request.errorNo, request.action);
                        if(request.isSessionError() || request.action == 428 || request.action == 429) {
                                if(this.priceRefreshPending)
                                        this.priceRefreshPending = false;
                                this.stopPolling();
                        }
                        showDialog(938,"",result, 3);
                }else{
                        // Successful text results go to the base class's onTextResult.
                        onTextResult(status, result);
                }
        }

        
        @Override
        public void requestData(boolean localRequest)
        {
                LinkRequest request = null;
                // Marks requesting, so the answer will not repaint the inputs in onLinkResult and
                // refreshAmountLabels will not follow it with a balance query.
                this.requesting=true;
                this.waitingForResult = true;
                // Buy-side columns (4001, 4003, 4005, 4022) ask with 428 and sell-side ones (4002,
                // 4004, 4006, 4023) with 429; nothing is sent while needRefresh is set or the code
                // is empty.
                switch(formInfo.columnIndex)
                {
                case 4001:
                        if(!needRefresh && !AppUtil.isEmpty(stockCode)){
                                request = new LinkRequest(428,1,this,1);
                        }
                        break;
                case 4002:				//卖出
                        if(!needRefresh && !AppUtil.isEmpty(stockCode)){
                                request = new LinkRequest(429,1,this,1);
                        }
                        break;
                case 4003: // 融资买入
                        if(!needRefresh && !AppUtil.isEmpty(stockCode)){
                                request = new LinkRequest(428,1,this,1);
                        }
                        break;
                case 4004: // 融券卖出
                        if(!needRefresh && !AppUtil.isEmpty(stockCode)){
                                request = new LinkRequest(429,1,this,1);
                        }
                        break;
                case 4005: // 买券还券
                        if(!needRefresh && !AppUtil.isEmpty(stockCode)){
                                request = new LinkRequest(428,1,this,1);
                        }
                        break;
                case 4006: // 卖券还款
                        if(!needRefresh && !AppUtil.isEmpty(stockCode)){
                                request = new LinkRequest(429,1,this,1);
                        }
                        break;
                case 4022:
                        if(!needRefresh && !AppUtil.isEmpty(stockCode)){
                                request = new LinkRequest(428,1,this,1);
                        }
                        break;
                case 4023:
                        if(!needRefresh && !AppUtil.isEmpty(stockCode)){
                                request = new LinkRequest(429,1,this,1);
                        }
                        break;
                default:
                        break;
                }
                if(request != null)
                {
                        // The caller decides whether the request is local.
                        request.isLocal = localRequest;
                        request.onSendDone();
                }
        }
        
        /**
         * Works in two modes. prepare true only picks and sends the balance query for the trade
         * type (402 for 1 and 2, 406 for 3, 4 and 6, 406 or 408 for 5), and only while requesting
         * is false. prepare false writes the cached label and value strings into the fund row.
         * update true clears those strings first.
         */
        protected void refreshAmountLabels(boolean prepare, boolean update){
                if( update ) {
                        this.amountLabelText = "";
                        this.amountValue = "";
                        this.buyableLabelText = "";
                        this.availableQuantityText = "";
                }
                // The display pass shows the fund row again unless the page is in financing mode.
                if( ! prepare && this.isFinancingMode() == false){
                        this.fundRow.setVisibility( View.VISIBLE );
                }
                boolean fundLabelState = false;
                boolean margin = false;
                // margin holds for padding 1500, 1501, 1502, 2100, 2101 and 3600 and turns the
                // amount label into 负债 for trade types 3, 4 and 5.
                if(AppState.config.padding == 1500 || AppState.config.padding == 1502 
                                || AppState.config.padding == 1501 || AppState.config.padding == 2100 
                                || AppState.config.padding == 2101 || AppState.config.padding == 3600) {
                        margin = true;
                }
                LinkRequest request = null;
                switch(this.tradeType) {
                case 1:
                        if( prepare){
                                request = new LinkRequest(402,1,this,1);
                        }else{
                                this.amountLabelText 	= "资金";
                                this.buyableLabelText = "约买";

                                // Padding 2100 and 2101 label the buy amount 保证金, and padding 2000
                                // labels the buyable value 可买.
                                if(AppState.config.padding == 2100 
                                                || AppState.config.padding == 2101) {
                                        this.amountLabelText = "保证金";
                                }
                                if (AppState.config.padding == 2000) {
                                        this.buyableLabelText = "可买";
                                }
                        }
                        break;
                case 2:
                        if( prepare){
                                request = new LinkRequest(402,1,this,1);
                        }else{
                                this.amountLabelText = "资金";
                                if (AppState.config.padding == 2000) {
                                        this.buyableLabelText = "可买";
                                } else
                                        this.buyableLabelText = "约卖";
                        }
                        break;
                case 3:
                        if( prepare){
                                request = new LinkRequest(406,1,this,1);
                        }else{
                                if ( !margin)	this.amountLabelText = "金额";
                                else			this.amountLabelText = "负债";
                                this.buyableLabelText = "约买";

                                if(AppState.config.padding == 2100 
                                                || AppState.config.padding == 2101) {
                                        this.amountLabelText = "保证金";
                                }
                                // Under systemType 2 the amount pair of tradeType 3 is hidden
                                // rather than labelled.
                                if (AppState.config.systemType == 2) {
                                        fundLabelState = true;
                                } else if (AppState.config.padding == 2000) {
                                        this.buyableLabelText = "可买";
                                }
                        }
                        break;
                case 4:
                        if( prepare){
                                request = new LinkRequest(406,1,this,1);
                        }else{
                                if ( !margin){
                                        if(AppState.config.padding == 1600 
                                                        || AppState.config.padding == 1601
                                                        || AppState.config.padding == 1602)
                                                this.amountLabelText = "专户";
                                        else
                                                this.amountLabelText = "金额";
                                        if(AppState.config.padding == 2100) {
                                                this.amountLabelText = "保证金";
                                        }
                                }else			this.amountLabelText = "负债";

                                if(AppState.config.padding == 2100 
                                                || AppState.config.padding == 2101) 
                                {
                                        this.amountLabelText = "保证金";
                                }
                                if (AppState.config.systemType == 2) {
                                        fundLabelState = true;
                                } else {
                                        fundLabelState = false;
                                }
                                if (AppState.config.padding == 2000) {
                                        this.buyableLabelText = "可买";
                                } else
                                        this.buyableLabelText = "约卖";
                        }
                        break;
                case 5:
                        // In flowMode tradeType 5 reads the amount from the selected grid row, in
                        // both passes, and posts a BalanceRefreshTask to the UI thread; a row or
                        // column outside the grid, such as selectedRow -1 before any pick, throws
                        // and is caught here.
                        if( this.flowMode ){
                                try{
                                        if(this.formInfo.cellTexts != null) {
                                                this.amountValue   = (this.formInfo.cellTexts == null)?"0":
                                                        this.formInfo.cellTexts[selectedRow][amountIndex];
                                                AppState.activity.runOnUiThread(new BalanceRefreshTask(this));
                                        }
                                }catch( Exception ep ) {
                                        ep.printStackTrace();
                                }
                        }
                        // The query for tradeType 5 is 408 under systemType 1, 406 when margin
                        // holds and none otherwise; the dark style sets 408 in every case.
                        if( prepare == true && ! this.flowMode) {
                                request = null;
                                if( AppState.config.systemType == 1 ){ 
                                        request = new LinkRequest(408,1,this,1);
                                } else if( margin) {
                                        request = new LinkRequest(406,1,this,1);
                                }
                                
                                if(appContext.isDarkStyle())
                                        request = new LinkRequest(408,1,this,1);

                        } else {
                                // Outside margin configs and flowMode the amount is labelled 合约;
                                // otherwise 负债.
                                if( !margin && ! this.flowMode)
                                        this.amountLabelText 	= "合约";
                                else
                                        this.amountLabelText = "负债";
                                this.buyableLabelText = "约买";
                                if (AppState.config.padding == 2000) {
                                        this.buyableLabelText = "可买";
                                }

                        }
                        break;
                case 6:
                        if( prepare){
                                request = new LinkRequest(406,1,this,1);
                        }else{
                                this.amountLabelText = "负债";
                                if (AppState.config.padding == 2000) {
                                        this.buyableLabelText = "可买";
                                } else
                                        this.buyableLabelText = "约卖";
                        }
                        break;
                // tradeType 0 (a column outside the mapped set) hides the fund row and sends
                // nothing.
                default:
                        if( !prepare)
                                this.fundRow.setVisibility(View.GONE);
                        request = null;
                        break;
                }

                if( ! prepare ){
                        // With fundLabelState set, the amount pair is made INVISIBLE, so it keeps
                        // its room in the row.
                        if (fundLabelState == false) {
                                if (this.fundLabel != null)
                                        this.fundLabel.setText(this.amountLabelText);
                                if (this.fundValue != null)
                                        this.fundValue.setText(formatNumber(this.amountValue, 2));
                        } else {
                                if (this.fundLabel != null)
                                        this.fundLabel.setVisibility(View.INVISIBLE);
                                if (this.fundValue != null)
                                        this.fundValue.setVisibility(View.INVISIBLE);
                        }
                        if (this.buyableLabel != null)
                                this.buyableLabel.setText(this.buyableLabelText);
                        if( this.buyableValue != null)
                        {
                                // The buyable value goes through formatNumber, so "56789" shows as
                                // "5.67万".
                                this.buyableValue.setText(formatNumber(this.availableQuantityText, 2));
                                this.bindDisplayClick(this.buyableValue);
                        }
                } else {
                        // A balance query goes out only when no data request is marked running,
                        // and it is always marked local.
                        if( request != null && this.requesting == false) {
                                request.isLocal = true;
                                request.onSendDone();
                        }
                }
        }

        
        //创建要发送的 数据
        @Override
        public byte[] buildRequest(LinkRequest request) {
                // Every built request clears needRefresh, so the flag set by a confirmation covers
                // only the next request.
                byte[] buffer = null;
                needRefresh = false;
                switch (request.action) {
                // Action 400 carries the full order (account, code, shareholder account,
                // direction, price, volume) from buildCancelRequest.
                case 400:
                        buffer = this.buildCancelRequest(request);
                        break;
                case 402:
                case 406:
                case 408:
                        // For tradeType 5 under systemType 0 and padding other than 1300/1202 the
                        // balance actions omit StockCode (buildAccountPageParams); otherwise
                        // buildQueryRequest adds it for column 4005.
                        if( tradeType == 5 && AppState.config.systemType == 0 && (AppState.config.padding!=1300&&AppState.config.padding!=1202)){
                                buffer = this.buildAccountPageParams(request);
                        }else{
                                buffer = this.buildQueryRequest(request);
                        }
                        break;
                // Holdings, position, flow and risk queries share buildConfirmMessage, which adds
                // queryStockCode except on 418.
                case 403://持仓
                case 415:
                case 416:
                        buffer = this.buildConfirmMessage(request);
                        break;
                case 407:
                        buffer = this.buildStockRequest(request);
                        break;
                case 417:
                        buffer = this.buildConfirmMessage(request);
                        break;
                case 418:
                        buffer = this.buildConfirmMessage(request);
                        break;
                // The quote actions carry the price, direction and credit type from
                // buildSubmitRequest.
                case 428:
                case 429:
                        buffer = this.buildSubmitRequest(request);
                        break;
                case 477:
                        buffer = buildSubmitRequestAlt(request);
                        break;
                case 7108:
                        buffer = this.buildConfirmMessage(request);
                        break;
                default:
                        buffer = null;
                        break;
                }
                // Each builder sets parameters on the request and returns null, so the buffer
                // returned here is null for every action.
                return buffer;
        }
        
        
        /**
         * Clears the grid and marks requesting before asking for a list to pick from.
         */
        public void requestHoldings(){
                formInfo.cellTexts = null;
                this.requesting=true;
                int action;
                switch(this.formInfo.columnIndex){
                // Column 4005 in flowMode asks with 418. Otherwise it sends a 408 tagged with
                // dialogTag, which handleResponse parses as a repay list, and the closing
                // sendRequest then sends an untagged 408 as well.
                case 4005:
                        if( flowMode ) {
                                action=418;
                                break;
                        }
                        action=408;
                        LinkRequest request = new LinkRequest(408,1,this,1);
                        request.pendingMessage = dialogTag;
                        request.sendEnabled = false;
                        if(request != null)
                        {
                                request.isLocal = false;
                                request.onSendDone();
                        }
                        break;
                default:
                        // Other columns clear queryStockCode, so the 403 query goes without
                        // StockCode and returns every holding.
                        this.queryStockCode = "";
                        action = 403;
                        break;
                }
                this.sendRequest(action,1);
        }
        
        
        public void requestPositionList(){
                // Column 4003 asks for 415 and every other column for 416; both answers go through
                // parseHoldingGrid and open the 选择标的证券 picker.
                int action = 416;           
                if(this.formInfo.columnIndex == 4003){
                        action = 415;
                }
                this.sendRequest(action,1);
        }
        
        public void buildAccountRow() {
                // Account row, 50 dp tall: a label, then a full-width clickable selector that
                // shows a grey prompt until showAccount fills it.
                accountRow = this.createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),0);
                accountRow.setId(accountRow.hashCode());
                accountRow.setPadding(accountRow.getPaddingLeft(), 0, accountRow.getPaddingRight(), 0);
                LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,this.appContext.dpToPx(50));
                accountRow.setLayoutParams(tp);

                TextView accountLabel = createCellText("股东账号",-1,appContext.hqFont,-2,0);
                LinearLayout.LayoutParams tp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                tp2.rightMargin = labelMargin;
                accountLabel.setLayoutParams(tp2);
                accountRow.addView(accountLabel);


                LinearLayout.LayoutParams tp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,this.appContext.dpToPx(50));
                accountSelector = createCellText("点击选择账号",-1, appContext.hqFont,-1,0);
                accountSelector.setBackgroundDrawable(AppUtil.spinnerBackground);
                accountSelector.setGravity(Gravity.CENTER);
                accountSelector.setPadding(0, 0, 0, padding);
                accountSelector.setOnClickListener(this.arrowClickListener);
                accountSelector.setId(accountSelector.hashCode());
                accountSelector.setText("点击选择账号");
                accountSelector.setTextColor(grayColor);
                accountSelector.setLayoutParams(tp3);

                accountArrow = new ImageView(getContext());
                accountArrow.setId(accountArrow.hashCode());
                LinearLayout.LayoutParams tp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                tp4.setMargins(padding, 0, 0, 0);
                accountArrow.setLayoutParams(tp4);
                if( this.appContext.isDarkStyle())
                {
                        accountArrow.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowup"));
                }else{
                        accountArrow.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowup1"));
                }
                accountArrow.setOnClickListener(this.arrowClickListener);
                // The arrow image is created but kept GONE.
                accountArrow.setVisibility(View.GONE);


                accountRow.addView(accountSelector);
                accountRow.addView(accountArrow);
                // Dark style: the label is two sizes larger.
                if(this.appContext.isDarkStyle())
                {
                        accountLabel.setTextSize(appContext.hqFont+2);
                }
        }

        /**
         * Adds nothing; buildLayout calls it between the account row and the price row.
         */
        public void buildPlaceholderRow(){
        }
        
        public void buildPriceRow() {
                // Row order: label, down arrow, input, up arrow; both arrows are getHalfPadding()
                // square and share arrowClickListener.
                priceRow = this.createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),0);
                priceRow.setPadding(priceRow.getPaddingLeft(),0,priceRow.getPaddingRight(), 0);
                priceRow.setId(priceRow.hashCode());
                priceLabel=this.createCellText("委托价格",-1, appContext.hqFont,-2,0);
                LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                tp.rightMargin = labelMargin;
                priceLabel.setLayoutParams(tp);
                priceLabel.setId(priceLabel.hashCode());

                this.priceDownArrow = new ImageView(getContext());
                priceDownArrow.setId(priceDownArrow.hashCode());
                LinearLayout.LayoutParams tp1 = new LinearLayout.LayoutParams(this.getHalfPadding(), this.getHalfPadding());
                if( this.appContext.isDarkStyle())
                        tp1.setMargins(0, 0, 0, 0);
                else
                        tp1.setMargins(padding, 0, padding, 0);
                priceDownArrow.setLayoutParams(tp1);
                // Icons: padding 1600 uses the plain arrow images, the dark style the _cft ones,
                // and otherwise getIconResId picks the buy or sell variant by tradeType.
                if(AppState.config.padding == 1600){
                        this.priceDownArrow.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowdown"));
                }else if( this.appContext.isDarkStyle())
                        priceDownArrow.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowdown_cft"));
                else
                        priceDownArrow.setImageResource(this.getIconResId("tzt_arrowdown"));

                priceDownArrow.setOnClickListener(this.arrowClickListener);

                // With arrows shown the input gives up getHalfPadding() + padding of inputWidth.
                priceInput = createEditText("委托价格",inputWidth - (hasArrows?(this.getHalfPadding()+padding):0),-2);
                priceInput.setId(priceInput.hashCode());
                priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Hooks the input's focus changes; onEditFocus here reacts when the price input is
                // left.
                setFocusListener(priceInput);

                priceUpArrow = new ImageView(this.getContext());
                priceUpArrow.setId(priceUpArrow.hashCode());
                LinearLayout.LayoutParams tp2 = new LinearLayout.LayoutParams(this.getHalfPadding(), this.getHalfPadding());
                // Dark style: the arrows lose their margins and the input takes weight 1 to fill
                // the row.
                if( this.appContext.isDarkStyle()) {
                        tp2.setMargins(0, 0, 0, 0);
                        LinearLayout.LayoutParams tp3 = (LinearLayout.LayoutParams)priceInput.getLayoutParams();
                        tp3.weight = 1;
                        priceInput.setLayoutParams(tp3);
                }else{
                        tp2.setMargins(padding, 0, 0, 0);
                }
                priceUpArrow.setLayoutParams(tp2);
                if(AppState.config.padding == 1600){
                        priceUpArrow.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowup"));
                }else if( this.appContext.isDarkStyle())
                        priceUpArrow.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowup_cft"));
                else
                        priceUpArrow.setImageResource(this.getIconResId("tzt_arrowup"));
                priceUpArrow.setOnClickListener(this.arrowClickListener);

                priceRow.addView(priceLabel);
                priceRow.addView(priceDownArrow);
                priceRow.addView(priceInput);
                priceRow.addView(priceUpArrow);
        }

        
        public boolean hasContractNumber() {
                // True only for column 4006 under padding 2100 or 2101 when PARAM_INFOSTRING1 is
                // non-empty; it adds the contract and repay rows, changes how refresh reads the
                // code, and turns the post-confirmation request into 477.
                return(    (AppState.config.padding == 2100 ||   AppState.config.padding == 2101)
                                && this.formInfo.columnIndex == 4006 
                                && AppUtil.getParam("PARAM_INFOSTRING1",false).equals("") == false);
        }
        
        
        public void buildContractRow() {
                // Without a contract number both rows stay null; buildLayout adds them only under
                // the same check.
                if(this.hasContractNumber() == false)return;
                // PARAM_STOCKDETAIL_CONTENT1 is split on commas: with "a,b" part 0 "a" fills the
                // contract input and part 1 "b" the repay input, both only when there are at least
                // two parts; buildSubmitRequestAlt later sends parts 2–5.
                String[] contractCode = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT1",false).split(",");
                // Embedded configs pass 2 as the row style, others 0; the drawable is the same
                // either way.
                contractRow = this.createRowLayout(AppState.config.embedded?AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"):AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),AppState.config.embedded?2:0);
                contractRow.setPadding(contractRow.getPaddingLeft(),0,contractRow.getPaddingRight(), 0);
                contractRow.setId(contractRow.hashCode());
                contractLabel = this.createCellText("合约编号",-1,appContext.hqFont,-2,0);
                LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                tp.rightMargin = labelMargin;
                contractLabel.setLayoutParams(tp);
                contractLabel.setId(contractLabel.hashCode());
                
                contractInput = this.createEditText("合约编号",inputWidth - (hasArrows?(this.getHalfPadding()+padding):0),-2);
                contractInput.setId(contractInput.hashCode());
                contractInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                contractInput.setText(contractCode!=null&&contractCode.length>=2?contractCode[0]:"");

                repayRow = this.createRowLayout(AppState.config.embedded?AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"):AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),AppState.config.embedded?2:0);
                repayRow.setPadding(repayRow.getPaddingLeft(),0,repayRow.getPaddingRight(), 0);
                repayRow.setId(repayRow.hashCode());
                repayLabel = this.createCellText("需还款数量",-1,appContext.hqFont,-2,0);
                repayLabel.setLayoutParams(tp);
                repayLabel.setId(repayLabel.hashCode());
                
                repayInput = this.createEditText("需还款数量",inputWidth - (hasArrows?(this.getHalfPadding()+padding):0),-2);
                repayInput.setId(repayInput.hashCode());
                repayInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                repayInput.setText(contractCode!=null&&contractCode.length>=2?contractCode[1]:"");

                contractRow.addView(contractLabel);
                contractRow.addView(contractInput);
                
                repayRow.addView(repayLabel);
                repayRow.addView(repayInput);
        }
        
        /**
         * Same layout as the price row (label, down arrow, input, up arrow), plus the
         * available-quantity text at the end.
         */
        public void buildQuantityRow() {
                quantityRow = this.createRowLayout(AppState.config.embedded?AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"):AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),AppState.config.embedded?2:0);
                quantityRow.setPadding(quantityRow.getPaddingLeft(),0,quantityRow.getPaddingRight(), 0);
                quantityRow.setId(quantityRow.hashCode());
                quantityLabel = this.createCellText("委托数量",-1,appContext.hqFont,-2,0);
                LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                tp.rightMargin = labelMargin;
                quantityLabel.setLayoutParams(tp);
                quantityLabel.setId(quantityLabel.hashCode());

                quantityDownArrow = new ImageView(getContext());
                quantityDownArrow.setId(quantityDownArrow.hashCode());
                LinearLayout.LayoutParams tp1 = new LinearLayout.LayoutParams(this.getHalfPadding(), this.getHalfPadding());
                tp1.setMargins(padding, 0, padding, 0);
                if( this.appContext.isDarkStyle()) {
                        tp1.setMargins(0, 0, 0, 0);
                }
                quantityDownArrow.setLayoutParams(tp1);
                if(AppState.config.padding == 1600){
                        this.quantityDownArrow.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowdown"));
                }else if( this.appContext.isDarkStyle())
                        quantityDownArrow.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowdown_cft"));
                else
                        quantityDownArrow.setImageResource(this.getIconResId("tzt_arrowdown"));

                quantityDownArrow.setOnClickListener(this.arrowClickListener);

                quantityInput = createEditText("委托数量",inputWidth - (hasArrows?(this.getHalfPadding()+padding):0),-2);
                quantityInput.setId(quantityInput.hashCode());
                quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);

                quantityUpArrow = new ImageView(this.getContext());
                quantityUpArrow.setId(quantityUpArrow.hashCode());
                // Only the code and quantity inputs get the InputWatcher added by this class.
                this.addTextWatcher(quantityInput);
                LinearLayout.LayoutParams tp2 = new LinearLayout.LayoutParams(this.getHalfPadding(), this.getHalfPadding());
                if(this.appContext.isDarkStyle()) {
                        tp2.setMargins(0, 0, 0, 0);
                        LinearLayout.LayoutParams tp3 = (LinearLayout.LayoutParams)quantityInput.getLayoutParams();
                        tp3.weight =1;
                        quantityInput.setLayoutParams(tp3);
                } else {
                        tp2.setMargins(padding, 0, 0, 0);
                }
                quantityUpArrow.setLayoutParams(tp2);
                if(AppState.config.padding == 1600){
                        quantityUpArrow.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowup"));
                }else if( this.appContext.isDarkStyle())
                        quantityUpArrow.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_arrowup_cft"));
                else
                        quantityUpArrow.setImageResource(this.getIconResId("tzt_arrowup"));

                quantityUpArrow.setOnClickListener(this.arrowClickListener);

                availableText = new TextView(this.getContext());
                availableText.setId(availableText.hashCode());
                availableText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                availableText.setTextSize(appContext.hqFont);
                // Tapping the available quantity runs FillCodeListener.
                this.bindDisplayClick(availableText);

                quantityRow.addView(quantityLabel);
                quantityRow.addView(quantityDownArrow);
                quantityRow.addView(quantityInput);
                quantityRow.addView(quantityUpArrow);
                quantityRow.addView(availableText);

                // Display mode 0 hides the available quantity from the start.
                if (AppState.config.display.getMode() == 0){
                        availableText.setVisibility(View.GONE);
                }

        }

        /**
         * Read-only flow number row, built for column 4005 in flowMode and filled from the
         * selected grid row or the first flow entry.
         */
        public void buildFlowNumberRow() {
                flowNumberRow = this.createRowLayout(AppState.config.embedded?AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"):AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),AppState.config.embedded?2:0);
                flowNumberRow.setPadding(flowNumberRow.getPaddingLeft(),0,flowNumberRow.getPaddingRight(), 0);
                flowNumberRow.setId(flowNumberRow.hashCode());
                flowNumberLabel = this.createCellText("流水号       ",-1,appContext.hqFont,-2,0);
                flowNumberView = this.createCellText("",-1,appContext.hqFont,this.inputWidth,0);
                flowNumberView.setLayoutParams(new LinearLayout.LayoutParams(this.inputWidth,this.appContext.dpToPx(45)));
                flowNumberView.setPadding(this.padding,0,0,0);
                flowNumberView.setBackgroundColor(AppUtil.normalColor);
                flowNumberView.setTextColor(AppUtil.highlightColor);
                // onLinkResult branches on this exact tag string to tell the read-only view from
                // the spinner.
                flowNumberView.setTag("LiuShuiHaoTextView");
                flowNumberRow.addView(flowNumberLabel);
                flowNumberRow.addView(flowNumberView);
        }
        
        /**
         * Selectable flow number row for column 4006 in flowMode: taps go to arrowClickListener,
         * and onLinkResult shows flowEntries[flowSelection] or the grey prompt when the list is
         * empty.
         */
        public void buildFlowSpinnerRow() {
                flowNumberRow = this.createRowLayout(AppState.config.embedded?AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"):AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),AppState.config.embedded?2:0);
                flowNumberRow.setPadding(flowNumberRow.getPaddingLeft(),0,flowNumberRow.getPaddingRight(), 0);
                flowNumberRow.setId(flowNumberRow.hashCode());
                flowNumberLabel = this.createCellText("流水号       ",-1,appContext.hqFont,-2,0);
                flowNumberView = this.createCellText("点击选择流水号",-1,appContext.hqFont,-1,0);
                flowNumberView.setBackgroundDrawable(AppUtil.spinnerBackground);
                flowNumberView.setGravity(Gravity.CENTER);
                // The negative left padding pulls the centred text leftwards by two paddings.
                flowNumberView.setPadding(- padding * 2, 0, 0, padding);
                flowNumberView.setOnClickListener(this.arrowClickListener);
                flowNumberView.setId(flowNumberView.hashCode());
                // This tag marks the spinner variant for onLinkResult's branch.
                flowNumberView.setTag("LiuShuiHaoSpinner");
                flowNumberView.setText("点击选择流水号");
                flowNumberView.setTextColor(grayColor);
                flowNumberView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,this.appContext.dpToPx(50)));
                flowNumberRow.addView(flowNumberLabel);
                flowNumberRow.addView(flowNumberView);
        }
        
        /**
         * Only the dark style with theme index 0 recolours: input rows rgb(62,62,62), level rows
         * rgb(34,34,34). flowNumberRow exists only in flowMode, hence its check; every other row
         * must already be built.
         */
        protected void applyDarkTheme() {
                if(appContext.isDarkStyle() && AppSettings.current.getThemeIndex() == 0){
                        int color1 = Color.rgb(62, 62, 62);
                        int color2 = Color.rgb(34, 34, 34);
                        
                        this.stockCodeRow.setBackgroundColor(color1);
                        this.accountRow.setBackgroundColor(color1);
                        this.priceRow.setBackgroundColor(color1);
                        if(this.flowMode) {
                                this.flowNumberRow.setBackgroundColor(color1);
                        }
                        this.quantityRow.setBackgroundColor(color1);
                        
                        
                        this.sellBuyRow1.setBackgroundColor(color2);
                        this.sellBuyRow2.setBackgroundColor(color2);
                        this.sellBuyRow3.setBackgroundColor(color2);
                        this.sellBuyRow4.setBackgroundColor(color2);
                        this.sellBuyRow5.setBackgroundColor(color2);
                }
        }
        
        /**
         * Formats a count for display, dropping any fraction first. Above 100,000,000 it scales to
         * 亿 and above 10,000 to 万, keeping at most the given decimals by cutting: "123456789.87"
         * becomes "123456789", then "1.23456789", then "1.23", shown "1.23亿"; "56789" gives
         * "5.67万". Values up to 10,000 show no decimals, so "8500" stays "8500".
         */
        public String formatNumber(String numString, int decimals) {
                // Null or empty input comes back as "".
                if (AppUtil.isEmpty(numString)) {
                        numString = "";
                } else {
                        if( numString.indexOf(".") > 0)
                                numString = numString.substring(0,numString.indexOf("."));

                        // Text with a minus sign and a negative value skips formatting and comes
                        // back without its fraction: "-5.5" gives "-5".
                        if( numString.indexOf("-") < 0 || AppUtil.parseInt(numString) >= 0){
                                long number;
                                // Text that is not a whole number, such as "abc", becomes "".
                                try {
                                        number = Long.parseLong(numString);
                                } catch (Exception e) {
                                        numString = "";
                                        return numString;
                                }
                                String unitSuffix = "";
                                // Zero skips scaling and gets no suffix, so "0" stays "0".
                                if (number > 0L) {
                                        boolean scaled = true;
                                        float amount = number;
                                        // Exactly 10000 is not above 10,000 and stays unscaled;
                                        // exactly 100,000,000 is not above that limit and scales
                                        // to 万 instead of 亿.
                                        if( Math.abs(amount) > 1E08F ) {
                                                unitSuffix = "亿";
                                                // The point goes eight digits from the end:
                                                // "123456789" becomes "1.23456789".
                                                numString = numString.substring(0,numString.length()-8)+"."+numString.substring(numString.length()-8,numString.length());
                                        } else if( Math.abs(amount) > 10000.0F ) {
                                                unitSuffix = "万";
                                                // The point goes four digits from the end: "56789"
                                                // becomes "5.6789".
                                                numString = numString.substring(0,numString.length()-4)+"."+numString.substring(numString.length()-4,numString.length());
                                        } else {
                                                scaled = false;
                                        }

                                        // Digits past the wanted decimals are cut, not rounded:
                                        // "5.6789" with 2 becomes "5.67".
                                        if(numString.indexOf(".") > 0 && decimals < numString.substring(numString.indexOf(".")+1).length()) {
                                                numString = numString.substring(0,numString.indexOf(".")+1+decimals);
                                        }
                                        float value = AppUtil.parseFloat(numString);
                                        // Unscaled values use the pattern "0", so no decimals
                                        // remain; scaled ones use "0." plus one zero per decimal,
                                        // such as "0.00".
                                        if(!scaled) decimals = 0;
                                        String formatPattern = decimals > 0 ? "0." : "0";
                                        for (int i = 0; i < decimals; i++) {
                                                formatPattern = formatPattern + "0";
                                        }
                                        numString = new DecimalFormat(formatPattern).format(value);
                                        // A formatted value starting with a point gets a leading
                                        // 0.
                                        if( numString.startsWith(".")) numString = "0"+numString;
                                }
                                numString = numString + unitSuffix;
                        }
                }
                return numString;
        }
        
        /**
         * Limit-up and limit-down pair; both values are clickable through bindFillClick and take
         * their text from quoteTexts[1][1] and quoteTexts[1][3].
         */
        protected void buildLimitRow(LinearLayout.LayoutParams tp1, LinearLayout.LayoutParams tp2) {
                this.limitRow = new LinearLayout(this.getContext());
                this.limitRow.setId(this.limitRow.hashCode());
                this.limitRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                this.limitRow.setOrientation(LinearLayout.HORIZONTAL);
                this.limitRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                this.limitRow.setPadding(this.padding*3, 0, 0, this.padding);
                
                this.limitUpLabel = createTextView(this.getContext());
                this.limitUpLabel.setLayoutParams(tp1);
                this.limitUpLabel.setTextSize(appContext.hqFont);
                this.limitUpLabel.setText("涨停");
                this.limitUpLabel.setGravity(Gravity.CENTER);

                this.limitUpValue = new TextView(this.getContext());
                this.limitUpValue.setId(limitUpValue.hashCode());
                this.limitUpValue.setLayoutParams(tp2);
                this.limitUpValue.setTextSize(appContext.hqFont);
                this.limitUpValue.setGravity(Gravity.CENTER);
                this.bindFillClick(this.limitUpValue);

                this.limitDownLabel = createTextView(this.getContext());
                this.limitDownLabel.setLayoutParams(tp1);
                this.limitDownLabel.setTextSize(appContext.hqFont);
                this.limitDownLabel.setText("跌停");
                this.limitDownLabel.setGravity(Gravity.CENTER);

                this.limitDownValue = new TextView(getContext());
                this.limitDownValue.setId(limitDownValue.hashCode());
                this.limitDownValue.setLayoutParams(tp2);
                this.limitDownValue.setTextSize(appContext.hqFont);
                this.limitDownValue.setGravity(Gravity.CENTER);
                this.bindFillClick(this.limitDownValue);

                this.limitRow.addView(this.limitUpLabel);
                this.limitRow.addView(this.limitUpValue);
                this.limitRow.addView(createSpacerCell(false, 0));
                this.limitRow.addView(this.limitDownLabel);
                this.limitRow.addView(this.limitDownValue);
        }
        
        /**
         * Level two, laid out like level one and filled from quoteTexts row 3.
         */
        protected void buildSellBuyRow2(LinearLayout.LayoutParams tp1, LinearLayout.LayoutParams tp2, LinearLayout.LayoutParams tp3,int height) {
                this.sellBuyRow2 = new LinearLayout(this.getContext());
                this.sellBuyRow2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                this.sellBuyRow2.setOrientation(LinearLayout.HORIZONTAL);
                this.sellBuyRow2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                this.sellBuyRow2.setPadding(this.padding*3, 0, 0, this.padding);

                this.sellLevel2Label=createTextView(this.getContext());
                this.sellLevel2Label.setLayoutParams(tp1);
                this.sellLevel2Label.setTextSize(appContext.hqFont);
                this.sellLevel2Label.setText("卖二");

                this.sellLevel2Price = new TextView(getContext());
                this.sellLevel2Price.setLayoutParams(tp2);
                this.sellLevel2Price.setSingleLine();
                this.sellLevel2Price.setTextSize(appContext.hqFont);
                this.bindFillClick(this.sellLevel2Price);

                this.sellLevel2Volume = createTextView(this.getContext());
                this.sellLevel2Volume.setLayoutParams(tp3);
                this.sellLevel2Volume.setTextSize(appContext.hqFont);
                this.sellLevel2Volume.setGravity(Gravity.CENTER_HORIZONTAL);

                this.buyLevel2Label=createTextView(this.getContext());
                this.buyLevel2Label.setLayoutParams(tp1);
                this.buyLevel2Label.setTextSize(appContext.hqFont);
                this.buyLevel2Label.setText("买二");
                this.buyLevel2Price = new TextView(getContext());
                this.buyLevel2Price.setLayoutParams(tp2);
                this.buyLevel2Price.setSingleLine();
                this.buyLevel2Price.setTextSize(appContext.hqFont);
                this.bindFillClick(this.buyLevel2Price);
                this.buyLevel2Volume = createTextView(this.getContext());
                this.buyLevel2Volume.setLayoutParams(tp3);
                this.buyLevel2Volume.setTextSize(appContext.hqFont);
                this.buyLevel2Volume.setGravity(Gravity.CENTER_HORIZONTAL);

                this.sellBuyRow2.addView(this.sellLevel2Label);
                this.sellBuyRow2.addView(this.sellLevel2Price);
                this.sellBuyRow2.addView(this.sellLevel2Volume);
                
                this.sellBuyRow2.addView(this.createSpacerCell(true, height));
                
                this.sellBuyRow2.addView(this.buyLevel2Label);
                this.sellBuyRow2.addView(this.buyLevel2Price);
                this.sellBuyRow2.addView(this.buyLevel2Volume);
        }

        /**
         * Each clickable quote value gets its own FillFieldListener holding the view it was
         * attached to.
         */
        protected void bindFillClick(TextView textView) {
                textView.setOnClickListener(new FillFieldListener(this,textView));
        }

        //数据返回
        @Override
        public synchronized void handleResponse(LinkRequest request)
        {
                // an answer ends the wait, as onRequestMessage does for one with a message
                if (waitingForResult)
                        onProgress(false, true, 100);
                // Synchronized on the panel, so answers parse one at a time against the shared
                // fields. Each answer goes to its parser by action; every answer to 400 or 477
                // resets the page through handleError and shows the answer's message in dialog
                // 937, without the redraw messages below.
                switch (request.action) {
                case 400:
                case 477:
                        handleError(request);
                        return;
                case 402:
                case 406:
                        parseBalance(request);
                        break;
                case 403:
                case 415:
                case 416:
                        parseHoldingGrid(request);
                        break;
                case 407:
                        acceptAll(request);
                        break;
                // A 408 answer is a repay list only when it carries dialogTag and tradeType is 5;
                // any other 408 is read as a balance.
                case 408:
                        if (tradeType == 5 && dialogTag.equals(request.pendingMessage)) {
                                parseRepayList(request);
                                break;
                        }
                        parseBalance(request);
                        break;
                case 417:
                        parseFlowGrid(request);
                        break;
                case 418:
                        parseHoldingGrid(request);
                        break;
                case 428:
                case 429:
                        parseOrderInfo(request);
                        break;
                case 7108:
                        parseRiskLevel(request);
                        break;
                // Unknown actions return without posting anything.
                default:
                        return;
                }
                // After parsing, the request is posted on and the redraw and update messages
                // follow; a failed redraw post is logged and does not stop the update message.
                postLinkRequest(request);
                try {
                        postRedrawMessage();
                } catch (Exception e) {
                        Log.e("error", Log.getStackTraceString(e));
                }
                postUpdateMessage();
        }

        @Override
        public void addTextWatcher(tztEditText widget)
        {
                // The InputWatcher goes on first, then the base class adds its own watcher.
                widget.addTextChangedListener(new InputWatcher(this,widget));
                super.addTextWatcher(widget);
        }
        
        @Override
        public boolean shouldRefresh(int pageIndex,int frameIndex,int actionType)
        {
                // When the base class decides to reset, the order fields, account state and quote
                // cells are cleared, polling stops, flowEntries gets a new empty list, and an
                // empty LinkRequest(0, 0, null) is posted, with any exception from that post
                // ignored. The base result is returned either way.
                boolean p = super.shouldRefresh(pageIndex,frameIndex,actionType);
                if(p) {
                        this.stockCode = "";
                        this.entrustPrice = "";			//委托价格
                        this.entrustVolume = "";
                        this.pendingKey = "";
                        resetState();
                        this.stopPolling();
                        this.flowEntries = new ArrayList();
                        if( quoteTexts != null )
                        {
                                for (int j = 0; j < quoteTexts.length; j++) {
                                        for (int i = 0; i < quoteTexts[0].length; i++) {
                                                quoteTexts[j][i] = "";
                                        }
                                }
                        }
                        try{
                                this.postLinkRequest(new LinkRequest(0, 0, null));
                        }catch(Exception ep){
                        }
                }
                return p;
        }
        
        protected void buildSellBuyRow3(LinearLayout.LayoutParams tp1, LinearLayout.LayoutParams tp2, LinearLayout.LayoutParams tp3,int height) {
                this.sellBuyRow3 = new LinearLayout(this.getContext());
                this.sellBuyRow3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                this.sellBuyRow3.setOrientation(LinearLayout.HORIZONTAL);
                this.sellBuyRow3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                this.sellBuyRow3.setPadding(this.padding*3, 0, 0, this.padding);

                this.sellLevel3Label=createTextView(this.getContext());
                this.sellLevel3Label.setLayoutParams(tp1);
                this.sellLevel3Label.setTextSize(appContext.hqFont);
                this.sellLevel3Label.setText("卖三");

                this.sellLevel3Price = new TextView(getContext());
                this.sellLevel3Price.setLayoutParams(tp2);
                this.sellLevel3Price.setSingleLine();
                this.sellLevel3Price.setTextSize(appContext.hqFont);
                this.bindFillClick(this.sellLevel3Price);

                this.sellLevel3Volume = createTextView(this.getContext());
                this.sellLevel3Volume.setLayoutParams(tp3);
                this.sellLevel3Volume.setTextSize(appContext.hqFont);
                this.sellLevel3Volume.setGravity(Gravity.CENTER_HORIZONTAL);

                this.buyLevel3Label=createTextView(this.getContext());
                this.buyLevel3Label.setLayoutParams(tp1);
                this.buyLevel3Label.setTextSize(appContext.hqFont);
                this.buyLevel3Label.setText("买三");
                this.buyLevel3Price = new TextView(getContext());
                this.buyLevel3Price.setLayoutParams(tp2);
                this.buyLevel3Price.setSingleLine();
                this.buyLevel3Price.setTextSize(appContext.hqFont);
                this.bindFillClick(this.buyLevel3Price);
                this.buyLevel3Volume = createTextView(this.getContext());
                this.buyLevel3Volume.setLayoutParams(tp3);
                this.buyLevel3Volume.setTextSize(appContext.hqFont);
                this.buyLevel3Volume.setGravity(Gravity.CENTER_HORIZONTAL);


                this.sellBuyRow3.addView(this.sellLevel3Label);
                this.sellBuyRow3.addView(this.sellLevel3Price);
                this.sellBuyRow3.addView(this.sellLevel3Volume);
                
                this.sellBuyRow3.addView(this.createSpacerCell(true, height));
                
                this.sellBuyRow3.addView(this.buyLevel3Label);
                this.sellBuyRow3.addView(this.buyLevel3Price);
                this.sellBuyRow3.addView(this.buyLevel3Volume);
        }
        
        
        /**
         * Shows 查无可用证券代码 instead of a list when there is no grid or the code or name column lies
         * outside the first row.
         */
        protected void showStockPicker(String caption,int action) {
                if( this.formInfo.cellTexts == null || this.formInfo.cellTexts.length <=0 
                                || stockCodeColumn<0 || stockCodeColumn >= this.formInfo.cellTexts[0].length
                                || stockNameColumn<0 || stockNameColumn >= this.formInfo.cellTexts[0].length
                ){
                        showDialog(941,"提示", "查无可用证券代码", 1);
                        return;
                }
                
                // A single row whose code equals queryStockCode is taken directly: accountIndex
                // goes to 0 and that row's priceColumn value becomes the available quantity,
                // without a dialog.
                if( this.formInfo.cellTexts.length == 1 && ! AppUtil.isEmpty(queryStockCode) 
                                && this.formInfo.cellTexts[0][stockCodeColumn].equals(queryStockCode)
                ) {
                        this.accountIndex = 0;
                        if( this.priceColumn>= 0 && this.formInfo.cellTexts[0].length > this.priceColumn){
                                this.availableQuantityText = this.availableQuantity = this.formInfo.cellTexts[this.accountIndex][this.priceColumn];
                                this.buyableValue.setText(this.formatNumber(this.availableQuantityText,2));
                        }
                }else{
                        // Otherwise each row becomes "code name" in a ConfirmDialog whose ID is
                        // the action, so onDataResult receives the chosen row as the button under
                        // that ID.
                        String[] list = new String[this.formInfo.cellTexts.length];
                        for(int i=0;i<this.formInfo.cellTexts.length;i++){
                                list[i] = this.formInfo.cellTexts[i][stockCodeColumn]+" "+this.formInfo.cellTexts[i][stockNameColumn];
                        }
                        new ConfirmDialog(AppState.activity,this,action,caption,list);
                        this.clearDialog();
                }
        }
        
        @Override
        public void initTitle() {
                // A PARAM_TITLE value wins; only an empty one falls back to a name chosen by
                // column.
                this.formInfo.name = AppUtil.getParam("PARAM_TITLE",true);
                if( AppUtil.isEmpty(this.formInfo.name) ){
                        // Padding 2500 and 2502 use the 担保品 names for 4001 and 4002, padding 1602
                        // the 担保 names, and other configs the 普通 names.
                        boolean bgpz = AppState.config.padding == 2500
                                        || AppState.config.padding == 2502;
                        //获取标题
                        switch(this.formInfo.columnIndex)
                        {
                        case 4001:		//买入
                                if(AppState.config.padding == 1602)
                                        this.formInfo.name = "担保买入";
                                else
                                        this.formInfo.name = bgpz?"担保品买入":"普通买入";
                                break;
                        case 4002:		//卖出
                                if(AppState.config.padding == 1602)
                                {
                                        this.formInfo.name = "担保卖出";
                                }else{
                                        this.formInfo.name = bgpz?"担保品卖出":"普通卖出";
                                }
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
                // The chosen name is shown through showDialogTitle, which may still replace it for
                // column 4006.
                this.showDialogTitle();
        }
        
        protected void sendRequest(int action,int type){
                // Sends a request with the given action and type, sendEnabled false and isLocal
                // false; requestHoldings and requestPositionList use it.
                LinkRequest request= new LinkRequest(action, 1, this,type);
                request.sendEnabled = false;
                if(request != null)
                {
                        request.isLocal = false;
                        request.onSendDone();
                }
        }
        
        protected void buildSellBuyRow4(LinearLayout.LayoutParams tp1, LinearLayout.LayoutParams tp2, LinearLayout.LayoutParams tp3,int height) {
                this.sellBuyRow4 = new LinearLayout(this.getContext());
                this.sellBuyRow4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                this.sellBuyRow4.setOrientation(LinearLayout.HORIZONTAL);
                this.sellBuyRow4.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                this.sellBuyRow4.setPadding(this.padding*3, 0, 0, this.padding);


                this.sellLevel4Label=createTextView(this.getContext());
                this.sellLevel4Label.setLayoutParams(tp1);
                this.sellLevel4Label.setTextSize(appContext.hqFont);
                this.sellLevel4Label.setText("卖四");

                this.sellLevel4Price = new TextView(getContext());
                this.sellLevel4Price.setLayoutParams(tp2);
                this.sellLevel4Price.setSingleLine();
                this.sellLevel4Price.setTextSize(appContext.hqFont);
                this.bindFillClick(this.sellLevel4Price);

                this.sellLevel4Volume = createTextView(this.getContext());
                this.sellLevel4Volume.setLayoutParams(tp3);
                this.sellLevel4Volume.setTextSize(appContext.hqFont);
                this.sellLevel4Volume.setGravity(Gravity.CENTER_HORIZONTAL);

                this.buyLevel4Label=createTextView(this.getContext());
                this.buyLevel4Label.setLayoutParams(tp1);
                this.buyLevel4Label.setTextSize(appContext.hqFont);
                this.buyLevel4Label.setText("买四");
                this.buyLevel4Price = new TextView(getContext());
                this.buyLevel4Price.setLayoutParams(tp2);
                this.buyLevel4Price.setSingleLine();
                this.buyLevel4Price.setTextSize(appContext.hqFont);
                this.bindFillClick(this.buyLevel4Price);
                this.buyLevel4Volume = createTextView(this.getContext());
                this.buyLevel4Volume.setLayoutParams(tp3);
                this.buyLevel4Volume.setTextSize(appContext.hqFont);
                this.buyLevel4Volume.setGravity(Gravity.CENTER_HORIZONTAL);

                this.sellBuyRow4.addView(this.sellLevel4Label);
                this.sellBuyRow4.addView(this.sellLevel4Price);
                this.sellBuyRow4.addView(this.sellLevel4Volume);

                this.sellBuyRow4.addView(this.createSpacerCell(true, height));
                
                this.sellBuyRow4.addView(this.buyLevel4Label);
                this.sellBuyRow4.addView(this.buyLevel4Price);
                this.sellBuyRow4.addView(this.buyLevel4Volume);
        }

        //数据处理完成后刷新界面
        @Override
        public void onLinkResult(LinkRequest request) {
                // Second stage after parsing: per-action follow-ups (pickers, messages, flow
                // entries) first; then, for the actions that break out of the switch, the repaint
                // of the inputs and quote panel and a final label pass.
                int action = request.action;
                switch (action) {
                // An answer to 400 or 477 resets the page through shouldRefresh(2, -1, action).
                case 400:
                case 477:
                        shouldRefresh(2, -1, action);
                        return;
                // A holdings grid with more than two columns opens the picker; otherwise the
                // no-code message appears only when no single code was asked for, and
                // queryStockCode is cleared in both cases.
                case 403:
                        if (formInfo.cellTexts != null && formInfo.cellTexts.length > 0 && formInfo.cellTexts[0].length > 2) {
                                showStockPicker("选择持仓证券", action);
                        } else if (AppUtil.isEmpty(queryStockCode)) {
                                showDialog(941, "提示", "查无可用证券代码", 1);
                        }
                        queryStockCode = "";
                        return;
                // An empty amountValue shows as "0". A tagged 408 under tradeType 5 then opens the
                // picker and stops; other 408 answers go on to the repaint.
                case 408:
                        if (fundValue != null) {
                                fundValue.setText(amountValue.equals("") ? "0" : amountValue);
                        }
                        if (tradeType == 5 && dialogTag.equals(request.pendingMessage)) {
                                if (formInfo.cellTexts != null) {
                                        showStockPicker("选择持仓证券", action);
                                }
                                return;
                        }
                        break;
                case 415:
                case 416:
                        if (formInfo.cellTexts != null) {
                                showStockPicker("选择标的证券", action);
                        }
                        return;
                // In flowMode a 417 answer fills the flow view: the spinner shows the selected
                // entry once flowSelection is set, the read-only view the first entry's number,
                // and the amount always comes from entry 0.
                case 417:
                        if (flowMode) {
                                if (flowEntries.size() > 0) {
                                        if ("LiuShuiHaoSpinner".equals(flowNumberView.getTag().toString()) && flowSelection >= 0) {
                                                flowNumberView.setText(((String[]) flowEntries.get(flowSelection))[0] + "\u3000"
                                                                + ((String[]) flowEntries.get(flowSelection))[2]);
                                        } else if ("LiuShuiHaoTextView".equals(flowNumberView.getTag().toString())) {
                                                flowNumberView.setText(((String[]) flowEntries.get(0))[0]);
                                        }
                                        amountValue = ((String[]) flowEntries.get(0))[1];
                                        fundValue.setText(formatNumber(amountValue, 2));
                                }
                                return;
                        }
                        break;
                // 418 opens the picker in flowMode except on column 4006, whose 418 answer only
                // adds to flowEntries and goes on to the repaint.
                case 418:
                        if (formInfo.columnIndex != 4006 && flowMode) {
                                if (formInfo.cellTexts != null) {
                                        showStockPicker("选择持仓证券", action);
                                }
                                return;
                        }
                        break;
                // The risk level in the first row is compared with 3: below 3 opens dialog 947
                // with the notice, and a value that is not a number ends quietly.
                case 7108:
                        if (riskIndex > -1 && formInfo.cellTexts != null && formInfo.cellTexts[0].length > riskIndex) {
                                try {
                                        if (Integer.parseInt(formInfo.cellTexts[0][riskIndex]) < 3) {
                                                showDialog(947, "提示信息",
                                                                "您的风险等级承受能力不是高风险等级，不能进行此项业务。", 3);
                                                clearDialog();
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
                // The repaint needs quote data; without buysell in the last answer only the final
                // label pass runs.
                if (buySellData != null) {
                        // A price-only refresh updates just the buyable value (empty shows "0")
                        // and returns before the label pass.
                        if (priceRefreshPending) {
                                priceRefreshPending = false;
                                if (buyableValue != null) {
                                        if (AppUtil.isEmpty(availableQuantity)) {
                                                availableQuantity = "0";
                                        }
                                        availableQuantityText = availableQuantity;
                                        buyableValue.setText(formatNumber(availableQuantity, 2));
                                }
                                return;
                        }
                        // The inputs are repainted only after requestCurrentData, which leaves
                        // requesting false.
                        if (!requesting) {
                                showAccount(accountIndex);
                                // If the answer changed the code, updateStockCodeInput writes it
                                // back, raising the length limit when the input has no focus.
                                if (!stockCode.equals(stockCodeInput.getText().toString())) {
                                        updateStockCodeInput("doDealAfterGetData");
                                        if (stockCodeLabel != null) {
                                                stockCodeLabel.setText(stockCode);
                                        }
                                }
                                // A different name together with a price from the answer replaces
                                // the price input; an empty input or an empty price also copies
                                // entrustPrice over.
                                if (stockName != null && stockNameView != null && !stockName.equals(stockNameView.getText().toString())
                                                && !AppUtil.isEmpty(entrustPrice)) {
                                        priceInput.setText(entrustPrice);
                                }
                                if (priceInput.getText() != null && priceInput.getText().toString().equals("") || entrustPrice != null && entrustPrice.equals("")) {
                                        priceInput.setText(entrustPrice);
                                }
                                if (quantityInput.getText() != null && quantityInput.getText().toString().equals("") || entrustVolume != null && entrustVolume.equals("")) {
                                        quantityInput.setText(entrustVolume);
                                }
                                if (fundValue != null) {
                                        fundValue.setText(formatNumber(amountValue, 2));
                                }
                                // An empty available quantity is shown as "0".
                                if (AppUtil.isEmpty(availableQuantity)) {
                                        availableQuantity = "0";
                                }
                                availableQuantityText = availableQuantity;
                                if (availableText != null) {
                                        availableText.setText(formatNumber(availableQuantity, 2));
                                }
                                if (stockNameView != null) {
                                        stockNameView.setText(stockName);
                                }
                                // In flowMode the read-only view goes back to the 流水号 prompt and,
                                // when the selected row lies in the grid, is refilled with that
                                // row's flow number and amount; the spinner shows its prompt only
                                // while flowEntries is empty.
                                if (flowNumberView != null && flowMode) {
                                        if ("LiuShuiHaoSpinner".equals(flowNumberView.getTag().toString())) {
                                                if (flowEntries.size() <= 0) {
                                                        flowNumberView.setText("点击选择流水号");
                                                        flowNumberView.setTextColor(grayColor);
                                                }
                                        } else if ("LiuShuiHaoTextView".equals(flowNumberView.getTag().toString())) {
                                                flowNumberView.setText("流水号");
                                                flowNumberView.setTextColor(grayColor);
                                                if (formInfo.cellTexts != null && flowIndex >= 0 && selectedRow < formInfo.cellTexts.length) {
                                                        flowNumberView.setText(formInfo.cellTexts[selectedRow][flowIndex]);
                                                        amountValue = formInfo.cellTexts[selectedRow][amountIndex];
                                                        fundValue.setText(formatNumber(amountValue, 2));
                                                }
                                        }
                                }
                        }
                        // A panel whose quote views are not built yet stops here, which also skips
                        // the label pass.
                        if (latestValue == null) {
                                return;
                        }
                        // Cells map to views as in onHide: row 0 latest, row 1 limits and total,
                        // rows 2–6 levels one to five with buy at columns 1–2 and sell at 4–5.
                        latestValue.setText(quoteTexts[0][1]);
                        latestValue.setTextColor(colorTable[0][1]);
                        totalVolumeValue.setText(formatNumber(quoteTexts[1][5], 2));
                        totalVolumeValue.setTextColor(colorTable[1][5]);
                        limitUpValue.setText(quoteTexts[1][1]);
                        limitUpValue.setTextColor(colorTable[1][1]);
                        limitDownValue.setText(quoteTexts[1][3]);
                        limitDownValue.setTextColor(colorTable[1][3]);

                        buyLevel1Price.setText(quoteTexts[2][1]);
                        buyLevel1Volume.setText(formatNumber(quoteTexts[2][2], 2));
                        sellLevel1Price.setText(quoteTexts[2][4]);
                        sellLevel1Volume.setText(formatNumber(quoteTexts[2][5], 2));
                        buyLevel1Price.setTextColor(colorTable[2][1]);
                        buyLevel1Volume.setTextColor(colorTable[2][2]);
                        sellLevel1Price.setTextColor(colorTable[2][4]);
                        sellLevel1Volume.setTextColor(colorTable[2][5]);

                        buyLevel2Price.setText(quoteTexts[3][1]);
                        buyLevel2Volume.setText(formatNumber(quoteTexts[3][2], 2));
                        sellLevel2Price.setText(quoteTexts[3][4]);
                        sellLevel2Volume.setText(formatNumber(quoteTexts[3][5], 2));
                        buyLevel2Price.setTextColor(colorTable[3][1]);
                        buyLevel2Volume.setTextColor(colorTable[3][2]);
                        sellLevel2Price.setTextColor(colorTable[3][4]);
                        sellLevel2Volume.setTextColor(colorTable[3][5]);

                        buyLevel3Price.setText(quoteTexts[4][1]);
                        buyLevel3Volume.setText(formatNumber(quoteTexts[4][2], 2));
                        sellLevel3Price.setText(quoteTexts[4][4]);
                        sellLevel3Volume.setText(formatNumber(quoteTexts[4][5], 2));
                        buyLevel3Price.setTextColor(colorTable[4][1]);
                        buyLevel3Volume.setTextColor(colorTable[4][2]);
                        sellLevel3Price.setTextColor(colorTable[4][4]);
                        sellLevel3Volume.setTextColor(colorTable[4][5]);

                        buyLevel4Price.setText(quoteTexts[5][1]);
                        buyLevel4Volume.setText(formatNumber(quoteTexts[5][2], 2));
                        sellLevel4Price.setText(quoteTexts[5][4]);
                        sellLevel4Volume.setText(formatNumber(quoteTexts[5][5], 2));
                        buyLevel4Price.setTextColor(colorTable[5][1]);
                        buyLevel4Volume.setTextColor(colorTable[5][2]);
                        sellLevel4Price.setTextColor(colorTable[5][4]);
                        sellLevel4Volume.setTextColor(colorTable[5][5]);

                        buyLevel5Price.setText(quoteTexts[6][1]);
                        buyLevel5Volume.setText(formatNumber(quoteTexts[6][2], 2));
                        sellLevel5Price.setText(quoteTexts[6][4]);
                        sellLevel5Volume.setText(formatNumber(quoteTexts[6][5], 2));
                        buyLevel5Price.setTextColor(colorTable[6][1]);
                        buyLevel5Volume.setTextColor(colorTable[6][2]);
                        sellLevel5Price.setTextColor(colorTable[6][4]);
                        sellLevel5Volume.setTextColor(colorTable[6][5]);
                        postRefreshMessage();
                }
                // update false keeps the cached strings and just writes them out.
                refreshAmountLabels(false, false);
        }
        
                /**
                 * Sends the quote for the current code or, while needRefresh is set, the order
                 * request 400 (477 for 4006 with a contract number). requesting goes to false, so
                 * the answer repaints the inputs and may lead to a balance query.
                 */
                public void requestCurrentData(boolean localRequest) {
                this.requesting=false;
                this.waitingForResult = true;
                LinkRequest send = null;
                switch(formInfo.columnIndex)
                {
                case 4001:
                        // The layout is built on demand, and an empty code is first read again
                        // from PARAM_STOCKCODE through refresh; a code still empty resets state
                        // and sends nothing.
                        if(!needRefresh){
                                if( accountRow == null){
                                        this.buildLayout();
                                }
                                if(AppUtil.isEmpty(this.stockCode)){
                                        this.refresh();
                                }
                                if(!AppUtil.isEmpty(stockCode)){
                                        send = new LinkRequest(428,1,this,1);
                                }else{
                                        this.resetState();
                                        return;
                                }
                        }else{
                                // Every 400 or 477 request here goes out with sendEnabled false.
                                send = new LinkRequest(400,1,this,1);
                                send.sendEnabled = false;
                        }
                        break;
                case 4002:				//卖出
                        if(!needRefresh){
                                if( accountRow == null){
                                        this.buildLayout();
                                }
                                if(AppUtil.isEmpty(this.stockCode)){
                                        this.refresh();
                                }
                                if(!AppUtil.isEmpty(stockCode)){
                                        send = new LinkRequest(429,1,this,1);
                                }else{
                                        this.resetState();
                                        return;
                                }
                        }else{
                                send = new LinkRequest(400,1,this,1);
                                send.sendEnabled = false;
                        }
                        break;
                case 4003: // 融资买入
                        if(!needRefresh){
                                if( accountRow == null){
                                        this.buildLayout();
                                }
                                if(AppUtil.isEmpty(this.stockCode)){
                                        this.refresh();
                                }
                                if(!AppUtil.isEmpty(stockCode)){
                                        send = new LinkRequest(428,1,this,1);
                                }else {
                                        // For 4003 and 4004 an empty code under padding 1500 or
                                        // 1502 sends the risk check 7108 instead.
                                        this.resetState();
                                        if (AppState.config.padding != 1500 && AppState.config.padding != 1502) {
                                                return;
                                        }
                                        LinkRequest check = new LinkRequest(7108,1,this,1);
                                        if (check != null) {
                                                check.isLocal = localRequest;
                                                check.onSendDone();
                                        }
                                        return;
                                }
                        }else{
                                send = new LinkRequest(400,1,this,1);
                                send.sendEnabled = false;
                        }
                        break;
                case 4004: // 融券卖出
                        if(!needRefresh){
                                if( accountRow == null){
                                        this.buildLayout();
                                }
                                if(AppUtil.isEmpty(this.stockCode)){
                                        this.refresh();
                                }
                                if(!AppUtil.isEmpty(stockCode)){
                                        send = new LinkRequest(429,1,this,1);
                                }else{
                                        this.resetState();
                                        if (AppState.config.padding != 1500 && AppState.config.padding != 1502) {
                                                return;
                                        }
                                        LinkRequest check = new LinkRequest(7108,1,this,1);
                                        if (check != null) {
                                                check.isLocal = localRequest;
                                                check.onSendDone();
                                        }
                                        return;
                                }
                        }else{
                                send = new LinkRequest(400,1,this,1);
                                send.sendEnabled = false;
                        }
                        break;
                case 4005: // 买券还券
                        if(!needRefresh){
                                if( accountRow == null){
                                        this.buildLayout();
                                }
                                if(AppUtil.isEmpty(this.stockCode)){
                                        this.refresh();
                                }
                                if(!AppUtil.isEmpty(stockCode)){
                                        // Column 4005 sends its 428 at once and returns, so the
                                        // common send at the end is not reached.
                                        LinkRequest quote = new LinkRequest(428,1,this,1);
                                        if (quote != null) {
                                                quote.isLocal = localRequest;
                                                quote.onSendDone();
                                        }
                                        return;
                                }
                                this.resetState();
                                return;
                        }else{
                                send = new LinkRequest(400,1,this,1);
                                send.sendEnabled = false;
                        }
                        break;
                case 4006: // 卖券还款
                        if(!needRefresh){
                                if( accountRow == null){
                                        this.buildLayout();
                                }
                                if(AppUtil.isEmpty(this.stockCode)){
                                        this.refresh();
                                }
                                if(!AppUtil.isEmpty(stockCode)){
                                        LinkRequest quote = new LinkRequest(429,1,this,1);
                                        if (quote != null) {
                                                quote.isLocal = localRequest;
                                                quote.onSendDone();
                                        }
                                        // Under systemType 2, column 4006 also asks for flows
                                        // (417) and holdings (418); flowEntries is cleared first
                                        // because both parsers append to it.
                                        if (AppState.config.systemType == 2) {
                                                flowEntries.clear();
                                                LinkRequest flowQuery = new LinkRequest(417,1,this,1);
                                                if (flowQuery != null) {
                                                        flowQuery.isLocal = localRequest;
                                                        flowQuery.onSendDone();
                                                }
                                                LinkRequest holdingQuery = new LinkRequest(418,1,this,1);
                                                if (holdingQuery != null) {
                                                        holdingQuery.isLocal = localRequest;
                                                        holdingQuery.onSendDone();
                                                }
                                        }
                                        return;
                                }
                                this.resetState();
                                return;
                        }else if (this.hasContractNumber()) {
                                send = new LinkRequest(477,1,this,1);
                                send.sendEnabled = false;
                        }else{
                                send = new LinkRequest(400,1,this,1);
                                send.sendEnabled = false;
                        }
                        break;
                case 4022:
                        if(!needRefresh){
                                if( accountRow == null){
                                        this.buildLayout();
                                }
                                if(AppUtil.isEmpty(this.stockCode)){
                                        this.refresh();
                                }
                                if(!AppUtil.isEmpty(stockCode)){
                                        send = new LinkRequest(428,1,this,1); // 担保品买入
                                }else{
                                        this.resetState();
                                        return;
                                }
                        }else{
                                send = new LinkRequest(400,1,this,1);
                                send.sendEnabled = false;
                        }
                        break;
                case 4023:
                        if(!needRefresh){
                                if( accountRow == null){
                                        this.buildLayout();
                                }
                                if(AppUtil.isEmpty(this.stockCode)){
                                        this.refresh();
                                }
                                if(!AppUtil.isEmpty(stockCode)){
                                        send = new LinkRequest(429,1,this,1); // 担保品卖出
                                }else{
                                        this.resetState();
                                        return;
                                }
                        }else{
                                send = new LinkRequest(400,1,this,1);
                                send.sendEnabled = false;
                        }
                        break;
                default:
                        break;
                }
                
                // The caller decides whether the request is local.
                if(send != null){
                        send.isLocal = localRequest;
                        send.onSendDone();
                }
        }

        //根据与昨收价的比较选择颜色
        protected int priceColor(String price, int base) {
                int value;
                try {
                        value = AppUtil.parseInt(removeDecimalPoint(price));
                } catch (Exception e) {
                        return AppUtil.normalColor;
                }
                return value > base ? AppUtil.upColor
                                : value < base ? AppUtil.downColor : AppUtil.normalColor;
        }

        /**
         * Level five, laid out like level one and filled from quoteTexts row 6.
         */
        protected void buildSellBuyRow5(LinearLayout.LayoutParams tp1, LinearLayout.LayoutParams tp2, LinearLayout.LayoutParams tp3,int height) {
                this.sellBuyRow5 = new LinearLayout(this.getContext());
                this.sellBuyRow5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                this.sellBuyRow5.setOrientation(LinearLayout.HORIZONTAL);
                this.sellBuyRow5.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                this.sellBuyRow5.setPadding(this.padding*3, 0, 0, this.padding);

                this.sellLevel5Label=createTextView(this.getContext());
                this.sellLevel5Label.setLayoutParams(tp1);
                this.sellLevel5Label.setTextSize(appContext.hqFont);
                this.sellLevel5Label.setText("卖五");

                this.sellLevel5Price = new TextView(getContext());
                this.sellLevel5Price.setLayoutParams(tp2);
                this.sellLevel5Price.setSingleLine();
                this.sellLevel5Price.setTextSize(appContext.hqFont);
                this.bindFillClick(this.sellLevel5Price);

                this.sellLevel5Volume = createTextView(this.getContext());
                this.sellLevel5Volume.setLayoutParams(tp3);
                this.sellLevel5Volume.setTextSize(appContext.hqFont);
                this.sellLevel5Volume.setGravity(Gravity.CENTER_HORIZONTAL);

                this.buyLevel5Label=createTextView(this.getContext());
                this.buyLevel5Label.setLayoutParams(tp1);
                this.buyLevel5Label.setTextSize(appContext.hqFont);
                this.buyLevel5Label.setText("买五");
                this.buyLevel5Price = new TextView(getContext());
                this.buyLevel5Price.setLayoutParams(tp2);
                this.buyLevel5Price.setSingleLine();
                this.buyLevel5Price.setTextSize(appContext.hqFont);
                this.bindFillClick(this.buyLevel5Price);
                this.buyLevel5Volume = createTextView(this.getContext());
                this.buyLevel5Volume.setLayoutParams(tp3);
                this.buyLevel5Volume.setTextSize(appContext.hqFont);
                this.buyLevel5Volume.setGravity(Gravity.CENTER_HORIZONTAL);

                this.sellBuyRow5.addView(this.sellLevel5Label);
                this.sellBuyRow5.addView(this.sellLevel5Price);
                this.sellBuyRow5.addView(this.sellLevel5Volume);

                this.sellBuyRow5.addView(this.createSpacerCell(true, height));

                this.sellBuyRow5.addView(this.buyLevel5Label);
                this.sellBuyRow5.addView(this.buyLevel5Price);
                this.sellBuyRow5.addView(this.buyLevel5Volume);
        }

        /**
         * Parameters for the balance actions: account, StartPos 0, MaxCount 1000, and StockCode
         * only for column 4005 with a code. A failure is logged and the request keeps whatever was
         * set.
         */
        protected byte[] buildQueryRequest(LinkRequest request) {
                try {
                        request.clearParams();
                        request.setParam("account", AppState.lastJyAddress.account);
                        request.setParam("StartPos", "0");
                        request.setParam("MaxCount", "1000");
                        if (formInfo.columnIndex == 4005 && !AppUtil.isEmpty(stockCode)) {
                                request.setParam("StockCode", stockCode);
                        }
                } catch (Exception e) {
                        Logger.log("error", Logger.getStackTrace(e));
                }
                return null;
        }

        @Override
        public void cancelAndReload() {
                // Polling stops before the base class reloads.
                stopPolling();
                super.cancelAndReload();
        }

        /**
         * Writes stockCode into the code input: a focused input keeps the six-character limit, an
         * unfocused one gets a limit of 100 before the write. The flag argument is only logged.
         */
        public void updateStockCodeInput(String flag) {
                if (stockCodeInput != null) {
                        if (stockCodeInput.hasFocus()) {
                                stockCodeInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
                                stockCodeInput.setText(stockCode);
                        } else {
                                stockCodeInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
                                if (!AppUtil.isEmpty(stockCode)) {
                                        stockCodeInput.setText(stockCode);
                                } else {
                                        stockCodeInput.setText("");
                                }
                        }
                }
                Logger.log("setCountTextView", "flag=" + flag);
        }

        /**
         * Same paging parameters as buildQueryRequest, but never with StockCode.
         */
        protected byte[] buildAccountPageParams(LinkRequest request) {
                try {
                        request.clearParams();
                        request.setParam("account", AppState.lastJyAddress.account);
                        request.setParam("StartPos", "0");
                        request.setParam("MaxCount", "1000");
                } catch (Exception e) {
                        Logger.log("error", Logger.getStackTrace(e));
                }
                return null;
        }

        /**
         * Height is 1 dp for a line and 7 dp for a plain gap in the dark style, and 0 in the light
         * style, which collapses the divider.
         */
        protected View createDivider(boolean withLine) {
                int height = appContext.isDarkStyle() ? withLine ? appContext.dpToPx(1) : appContext.dpToPx(7) : 0;
                LinearLayout layout = new LinearLayout(getContext());
                layout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), height));
                layout.setBackgroundColor(Color.rgb(34, 34, 34));
                layout.setPadding(padding * 3, 0, padding * 3, 0);
                if (withLine) {
                        TextView line = new TextView(layout.getContext());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getPageWidth(), appContext.dpToPx(1));
                        params.gravity = Gravity.CENTER;
                        line.setLayoutParams(params);
                        line.setBackgroundColor(Color.rgb(43, 43, 43));
                        layout.addView(line);
                }
                return layout;
        }

        /**
         * In the alt style the question names the first button: with PARAM_DialogBUTTONS
         * "1=买入\r\n0=取消", if getItemValue returns 买入 for key 1 the text ends "是否买入该证券?".
         * Otherwise, or with no value, the generic question is appended.
         */
        public String appendConfirmQuestion(String text) {
                if (AppState.isAltStyle()) {
                        String buttons = AppUtil.getParam("PARAM_DialogBUTTONS", false);
                        if (!AppUtil.isEmpty(buttons)) {
                                String action = appContext.getItemValue(buttons, "1");
                                if (!AppUtil.isEmpty(action)) {
                                        return String.format(text + "是否%s该证券?", action);
                                }
                        }
                }
                return text + "是否同意发出该笔委托?";
        }

        /**
         * Paging parameters for holdings, position, flow and risk queries; queryStockCode is added
         * as StockCode except on action 418.
         */
        protected byte[] buildConfirmMessage(LinkRequest request) {
                try {
                        request.clearParams();
                        request.setParam("account", AppState.lastJyAddress.account);
                        request.setParam("StartPos", "0");
                        request.setParam("MaxCount", "1000");
                        if (request.action != 418 && !AppUtil.isEmpty(queryStockCode)) {
                                request.setParam("StockCode", queryStockCode);
                        }
                } catch (Exception e) {
                        Logger.log("error", Logger.getStackTrace(e));
                }
                return null;
        }

        /**
         * Joins the digits around the first point: "10.52" becomes "1052". Text without a point
         * makes substring(0, -1) throw, and null text throws too; both are caught and the result
         * is null.
         */
        protected String removeDecimalPoint(String text) {
                String result = null;
                try {
                        result = text.substring(0, text.indexOf('.')) + text.substring(text.indexOf('.') + 1);
                } catch (Exception e) {
                }
                return result;
        }

        /**
         * Parameters for action 407, whose answer acceptAll takes without reading.
         */
        protected byte[] buildStockRequest(LinkRequest request) {
                try {
                        request.clearParams();
                        request.setParam("account", AppState.lastJyAddress.account);
                        request.setParam("StartPos", "0");
                        request.setParam("MaxCount", "1000");
                        if (!AppUtil.isEmpty(stockCode)) {
                                request.setParam("StockCode", stockCode);
                        }
                } catch (Exception e) {
                        Logger.log("error", Logger.getStackTrace(e));
                }
                return null;
        }

        /**
         * Only embedded configs get the icon: 4002, 4005 and 4006 use ShowPageCallback (except
         * 4005 under padding 1100), and 4003 and 4004 use HidePageCallback.
         */
        public void bindInputIcon(String iconName) {
                switch (formInfo.columnIndex) {
                case 4002:
                case 4005:
                case 4006:
                        if (AppState.config.embedded
                                        && (AppState.config.padding != 1100 || formInfo.columnIndex != 4005)) {
                                stockCodeInput.setRightDrawable(getResources()
                                                .getDrawable(AppUtil.getDrawableId(AppState.activity, iconName)), true);
                                stockCodeInput.setActionCallback(new ShowPageCallback(this));
                        }
                        break;
                case 4003:
                case 4004:
                        if (AppState.config.embedded) {
                                stockCodeInput.setRightDrawable(getResources()
                                                .getDrawable(AppUtil.getDrawableId(AppState.activity, iconName)), true);
                                stockCodeInput.setActionCallback(new HidePageCallback(this));
                        }
                        break;
                default:
                        break;
                }
        }

        /**
         * Drops the header row; if the copy fails, for example on an empty grid, cellTexts keeps
         * all rows. riskIndex comes from KHFXJBIndex, and onLinkResult compares that column with
         * 3.
         */
        protected boolean parseRiskLevel(LinkRequest request) {
                formInfo.maxCount = request.answerData.getInt("MaxCount");
                String grid = request.answerData.getString("Grid");
                if (grid != null) {
                        String[][] rows = LinkRequest.splitLines(grid, formInfo.maxCount);
                        try {
                                formInfo.cellTexts = new String[rows.length - 1][rows[0].length];
                                System.arraycopy(rows, 1, formInfo.cellTexts, 0, rows.length - 1);
                        } catch (Exception e) {
                                formInfo.cellTexts = rows;
                        }
                        try {
                                riskIndex = request.answerData.getInt("KHFXJBIndex", -1);
                        } catch (Exception e) {
                        }
                }
                return true;
        }

        //买入类取后缀1的图标,卖出类取后缀0的图标
        public int getIconResId(String name) {
                int id = AppUtil.getDrawableId(getContext(), name + (tradeType % 2 == 1 ? "1" : "0"));
                return id <= 0 ? AppUtil.getDrawableId(getContext(), name) : id;
        }

        /**
         * Clears the price, writes the row's code into the code input and, when priceColumn lies
         * in the row, shows its value as the available quantity. A row past the grid leaves the
         * views alone; postUpdateMessage runs either way.
         */
        protected void selectRow(int row) {
                entrustPrice = "";
                if (formInfo.cellTexts != null && formInfo.cellTexts.length > row && formInfo.cellTexts[0].length > stockCodeColumn) {
                        stockCodeInput.setText(formInfo.cellTexts[row][stockCodeColumn]);
                        if (priceColumn >= 0 && formInfo.cellTexts[0].length > priceColumn) {
                                availableQuantityText = availableQuantity = formInfo.cellTexts[row][priceColumn];
                                buyableValue.setText(formatNumber(availableQuantityText, 2));
                        }
                }
                postUpdateMessage();
        }

        /**
         * Reads available quantities, with fallback keys for each column index, and drops the
         * header row. While gridCached is false it keeps only the value of the first row whose
         * code equals stockCode and then drops the grid; matchedPrice becomes "0" when nothing
         * matched.
         */
        protected void parseAvailable(LinkRequest request) {
                int count = request.answerData.getInt("MaxCount");
                if (count <= 0) {
                        availableQuantity = "";
                } else {
                        String grid = request.answerData.getString("Grid");
                        if (grid != null) {
                                priceColumn = request.answerData.getInt("kyindex", -1);
                                if (priceColumn < 0) {
                                        priceColumn = request.answerData.getInt("StockNumIndex", -1);
                                }
                                stockCodeColumn = request.answerData.getInt("stockindex", -1);
                                if (stockCodeColumn < 0) {
                                        stockCodeColumn = request.answerData.getInt("stockcodeindex", -1);
                                }
                                stockNameColumn = request.answerData.getInt("stocknameindex", -1);
                                if (stockNameColumn < 0) {
                                        stockNameColumn = request.answerData.getInt("stockname", -1);
                                }
                                String[][] rows = LinkRequest.splitLines(grid, count);
                                formInfo.cellTexts = new String[rows.length - 1][rows[0].length];
                                System.arraycopy(rows, 1, formInfo.cellTexts, 0, rows.length - 1);
                                if (!gridCached) {
                                        for (int i = 0; i < formInfo.cellTexts.length; i++) {
                                                if (formInfo.cellTexts[i][stockCodeColumn].equals(stockCode)) {
                                                        matchedPrice = availableQuantity = formInfo.cellTexts[i][priceColumn];
                                                        break;
                                                }
                                        }
                                        formInfo.cellTexts = null;
                                }
                                if (AppUtil.isEmpty(matchedPrice)) {
                                        matchedPrice = "0";
                                }
                        }
                }
        }

        /**
         * Does nothing before the account row is built.
         */
        public void showAccount(int index) {
                if (accountSelector != null) {
                        if (accountList != null && accountList.length > index) {
                                accountSelector.setText(accountList[index][0]);
                                accountSelector.setTextColor(darkGrayColor);
                                // For 4002 and 4006 under padding 1500 or 1502 the available
                                // quantity comes from the selected holding row, not the account
                                // row; padding 1600 and 1602 always use column 2 of
                                // accountList[accountIndex].
                                boolean fromHoldings = (formInfo.columnIndex == 4002 || formInfo.columnIndex == 4006)
                                                && (AppState.config.padding == 1500 || AppState.config.padding == 1502);
                                if (fromHoldings) {
                                        if (priceColumn >= 0 && hasGridData() && formInfo.cellTexts[0].length > priceColumn) {
                                                availableQuantity = formInfo.cellTexts[selectedRow][priceColumn];
                                        } else {
                                                availableQuantity = "";
                                        }
                                } else if (accountList != null) {
                                        availableQuantity = accountList[accountIndex][2];
                                }
                                if (AppState.config.padding == 1602 || AppState.config.padding == 1600) {
                                        availableQuantity = accountList[accountIndex][2];
                                }
                        } else {
                                // An index outside accountList brings back the grey prompt and
                                // clears the available quantity.
                                accountSelector.setText("点击选择帐号");
                                accountSelector.setTextColor(grayColor);
                                availableQuantity = "";
                        }
                        // Any fraction is cut: "300.00" becomes "300".
                        if (!AppUtil.isEmpty(availableQuantity) && availableQuantity.indexOf(".") > 0) {
                                availableQuantity = availableQuantity.substring(0, availableQuantity.indexOf("."));
                        }
                        postRefreshMessage();
                }
        }

        /**
         * Accepts the 407 answer without reading it.
         */
        protected boolean acceptAll(LinkRequest request) {
                return true;
        }

        protected View createGap(int color) {
                // Gaps between rows are 5 dp high in the dark style and 0 in the light style.
                int height = appContext.isDarkStyle() ? appContext.dpToPx(5) : 0;
                LinearLayout layout = new LinearLayout(getContext());
                layout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), height));
                layout.setBackgroundColor(color);
                return layout;
        }

        /**
         * Reads the balance grid and sets amountValue from the column that suits the trade type,
         * keeping only rows for the typed code when the answer names a stock column.
         */
        protected boolean parseBalance(LinkRequest request) {
                int i = 0;
                int count = request.answerData.getInt("MaxCount");
                if (count > 0) {
                        String grid = request.answerData.getString("Grid");
                        if (grid != null) {
                                // The grid has a header when its CR count is count + 1: with count
                                // 2 and three CRs, data rows start at index 1.
                                boolean hasHeader = LinkRequest.countChar(grid, 13) == count + 1;
                                // count is raised by one so the header line is read too.
                                count++;
                                String[][] rows = LinkRequest.splitLines(grid, count);
                                if (rows != null && (!hasHeader || rows.length > 1)) {
                                        int debtCol = request.answerData.getInt("fzzjeindex", -1);
                                        int debitCol = request.answerData.getInt("debitamountindex", -1);
                                        int usableCol = request.answerData.getInt("usableindex", -1);
                                        boolean marginBroker = AppState.config.padding == 2100 || AppState.config.padding == 2101;
                                        int creditCol = request.answerData.getInt("CreditBalanceIndex", -1);
                                        // Margin configs (2100, 2101) take the debt column from
                                        // CreditBalanceIndex for trade types 3 and 4.
                                        if ((tradeType == 4 || tradeType == 3) && marginBroker) {
                                                debtCol = creditCol;
                                        }
                                        // useDebt holds for padding 1500, 1502 and the margin
                                        // configs, and makes tradeType 5 read the debt column
                                        // instead of the debit column.
                                        boolean useDebt = AppState.config.padding == 1500 || AppState.config.padding == 1502
                                                        || marginBroker;
                                        int stockCol = request.answerData.getInt("StockIndex", -1);
                                        // Padding 1600 and 1602 fall back to StockNumIndex as the
                                        // debit column for tradeType 5.
                                        if (tradeType == 5 && debitCol < 0 && (AppState.config.padding == 1600
                                                        || AppState.config.padding == 1602)) {
                                                debitCol = request.answerData.getInt("StockNumIndex", -1);
                                        }
                                        // The needed column must lie in the first data row: debt
                                        // for types 3, 4 and 6, debt or debit (by useDebt) for 5,
                                        // usable for 1; otherwise amountValue stays as it was.
                                        if ((tradeType != 6 && tradeType != 4 && tradeType != 3 || debtCol >= 0 && debtCol < rows[hasHeader ? 1 : 0].length)
                                                        && (tradeType != 5 || (!useDebt || debtCol >= 0 && debtCol < rows[hasHeader ? 1 : 0].length)
                                                                        && (useDebt || debitCol >= 0 && debitCol < rows[hasHeader ? 1 : 0].length))
                                                        && (tradeType != 1 || usableCol >= 0 && usableCol < rows[hasHeader ? 1 : 0].length)) {
                                                if (hasHeader) {
                                                        i = 1;
                                                }
                                                // Every matching row is read, so the last one wins.
                                                for (; i < rows.length; i++) {
                                                        String[] row = rows[i];
                                                        // A stock column above index 0 limits the rows to
                                                        // the typed code; a row too short for it is skipped.
                                                        if (stockCol > 0) {
                                                                try {
                                                                        if (!stockCode.equals(row[stockCol])) {
                                                                                continue;
                                                                        }
                                                                } catch (Exception e) {
                                                                        continue;
                                                                }
                                                        }
                                                        if (tradeType != 6 && tradeType != 4 && tradeType != 3) {
                                                                if (tradeType == 5) {
                                                                        if (useDebt) {
                                                                                amountValue = row[debtCol];
                                                                        } else {
                                                                                amountValue = row[debitCol];
                                                                        }
                                                                        // Under padding 1600 or 1602 the row for the typed
                                                                        // code returns at once with its debit value cut to
                                                                        // two decimals.
                                                                        if (stockCol >= 0 && (AppState.config.padding == 1600
                                                                                        || AppState.config.padding == 1602) && row[stockCol].equals(stockCode)
                                                                                        && debitCol > 0 && debitCol < row.length) {
                                                                                amountValue = row[debitCol];
                                                                                amountValue = truncateDecimals(amountValue, 2);
                                                                                return true;
                                                                        }
                                                                        // When both the debit and debt columns lie in the
                                                                        // row, the debt column's value replaces the one read
                                                                        // above.
                                                                        if (debitCol > 0 && debitCol < row.length) {
                                                                                if (debtCol > 0 && debtCol < row.length) {
                                                                                        amountValue = row[debtCol];
                                                                                }
                                                                        } else if (debitCol > 0 && debitCol < row.length) {
                                                                                amountValue = row[debitCol];
                                                                        }
                                                                } else if ((tradeType == 1 || tradeType == 2) && usableCol > 0 && usableCol < row.length) {
                                                                        amountValue = row[usableCol];
                                                                }
                                                        } else if (debtCol > 0 && debtCol < row.length) {
                                                                amountValue = row[debtCol];
                                                        }
                                                        // Each read is cut to two decimals: "5000.1234"
                                                        // becomes "5000.12".
                                                        amountValue = truncateDecimals(amountValue, 2);
                                                }
                                        }
                                }
                        }
                }
                return true;
        }

        /**
         * Repay list for tradeType 5 (tagged 408): header dropped, then the debit, code and name
         * columns are read, with fallback keys for the debit and name columns; onDataResult uses
         * debitColumn once a row is picked.
         */
        protected boolean parseRepayList(LinkRequest request) {
                formInfo.maxCount = request.answerData.getInt("MaxCount");
                if (formInfo.maxCount > 0) {
                        String grid = request.answerData.getString("Grid");
                        if (grid != null) {
                                String[][] rows = LinkRequest.splitLines(grid, formInfo.maxCount);
                                formInfo.cellTexts = new String[rows.length - 1][rows[0].length];
                                System.arraycopy(rows, 1, formInfo.cellTexts, 0, rows.length - 1);
                                if (AppState.config.padding == 3200 && formInfo.columnIndex == 4005 && request.action == 408
                                                ? formInfo.cellTexts != null && formInfo.cellTexts.length > 0
                                                : formInfo.cellTexts != null && formInfo.cellTexts.length >= 1) {
                                        debitColumn = request.answerData.getInt("debitamountindex", -1);
                                        if (debitColumn < 0) {
                                                debitColumn = request.answerData.getInt("CurrDebitAmountIndex", -1);
                                        }
                                        stockCodeColumn = request.answerData.getInt("stockcodeindex", -1);
                                        stockNameColumn = request.answerData.getInt("stockname", -1);
                                        if (stockNameColumn == -1) {
                                                stockNameColumn = request.answerData.getInt("stocknameindex", -1);
                                        }
                                }
                        }
                }
                return true;
        }

        /**
         * Holdings grid for actions 403, 415, 416 and 418. Under systemType 2, column 4004 drops
         * rows whose DRKRCountIndex column is 0 or less: with a header and four rows where rows 2
         * and 4 are 0, skipCount is 2, cellTexts gets 5 − 2 − 1 = 2 rows, and rows 1 and 3 land at
         * 0 and 1.
         */
        protected boolean parseHoldingGrid(LinkRequest request) {
                int i = 0;
                formInfo.maxCount = request.answerData.getInt("MaxCount");
                String grid = request.answerData.getString("Grid");
                if (grid != null) {
                        String[][] rows = LinkRequest.splitLines(grid, formInfo.maxCount);
                        formInfo.cellTexts = null;
                        int[] skipped = new int[rows.length];
                        int countCol;
                        int skipCount;
                        if (AppState.config.systemType == 2 && formInfo.columnIndex == 4004
                                        && (countCol = request.answerData.getInt("DRKRCountIndex", -1)) >= 0) {
                                skipCount = 0;
                                for (int r = 1; r < rows.length; r++) {
                                        if (AppUtil.parseInt(rows[r][countCol]) <= 0) {
                                                // Marks store the row number itself, which is never
                                                // 0 because row 0 is the header.
                                                skipped[r] = r;
                                                skipCount++;
                                        }
                                }
                        } else {
                                skipCount = 0;
                        }
                        if (skipCount > 0) {
                                formInfo.cellTexts = new String[rows.length - skipCount - 1][];
                                int removed = 0;
                                for (int r = 1; r < rows.length; r++) {
                                        if (skipped[r] != 0) {
                                                removed++;
                                        } else {
                                                formInfo.cellTexts[r - removed - 1] = rows[r];
                                        }
                                }
                        } else {
                                // Without skipped rows the header is dropped by copying; if that
                                // fails, cellTexts keeps every row.
                                try {
                                        formInfo.cellTexts = new String[rows.length - 1][rows[0].length];
                                        System.arraycopy(rows, 1, formInfo.cellTexts, 0, rows.length - 1);
                                } catch (Exception e) {
                                        formInfo.cellTexts = rows;
                                }
                        }
                        try {
                                priceColumn = request.answerData.getInt("kyindex", -1);
                                stockCodeColumn = request.answerData.getInt("stockcodeindex", -1);
                                stockNameColumn = request.answerData.getInt("stockname", -1);
                                if (stockNameColumn == -1) {
                                        stockNameColumn = request.answerData.getInt("stocknameindex", -1);
                                }
                                if (stockCodeColumn == -1) {
                                        stockCodeColumn = request.answerData.getInt("stockindex", -1);
                                }
                                // flowIndex and amountIndex come from lshindex and SQAmountIndex.
                                flowIndex = request.answerData.getInt("lshindex", -1);
                                amountIndex = request.answerData.getInt("SQAmountIndex", -1);
                                // Under systemType 2 each row adds a flow entry with a
                                // "code(name)" label; any failure, such as a missing column, stops
                                // the loop and is ignored.
                                if (AppState.config.systemType == 2) {
                                        for (; i < formInfo.cellTexts.length; i++) {
                                                String label = "";
                                                if (stockCodeColumn >= 0) {
                                                        label = "" + formInfo.cellTexts[i][stockCodeColumn];
                                                }
                                                if (stockNameColumn >= 0) {
                                                        label = label + "(" + formInfo.cellTexts[i][stockNameColumn] + ")";
                                                }
                                                flowEntries.add(new String[] {formInfo.cellTexts[i][flowIndex], formInfo.cellTexts[i][amountIndex], label});
                                        }
                                }
                        } catch (Exception e) {
                        }
                }
                return true;
        }

        /**
         * Flow grid for action 417: header dropped, flowIndex from lshindex and amountIndex from
         * SQJEIndex, and under systemType 2 each row adds a flow entry with a "code(name)" label;
         * failures stop the loop quietly.
         */
        protected boolean parseFlowGrid(LinkRequest request) {
                int i = 0;
                formInfo.maxCount = request.answerData.getInt("MaxCount");
                String grid = request.answerData.getString("Grid");
                if (grid != null) {
                        String[][] rows = LinkRequest.splitLines(grid, formInfo.maxCount);
                        try {
                                formInfo.cellTexts = new String[rows.length - 1][rows[0].length];
                                System.arraycopy(rows, 1, formInfo.cellTexts, 0, rows.length - 1);
                        } catch (Exception e) {
                                formInfo.cellTexts = rows;
                        }
                        int codeCol = request.answerData.getInt("stockcodeindex", -1);
                        int nameCol = request.answerData.getInt("stockname", -1);
                        if (nameCol == -1) {
                                nameCol = request.answerData.getInt("stocknameindex", -1);
                        }
                        if (codeCol == -1) {
                                codeCol = request.answerData.getInt("stockindex", -1);
                        }
                        try {
                                flowIndex = request.answerData.getInt("lshindex", -1);
                                amountIndex = request.answerData.getInt("SQJEIndex", -1);
                                if (AppState.config.systemType == 2) {
                                        for (; i < formInfo.cellTexts.length; i++) {
                                                String label = "";
                                                if (codeCol >= 0) {
                                                        label = "" + formInfo.cellTexts[i][codeCol];
                                                }
                                                if (nameCol >= 0) {
                                                        label = label + "(" + formInfo.cellTexts[i][nameCol] + ")";
                                                }
                                                flowEntries.add(new String[] {formInfo.cellTexts[i][flowIndex], formInfo.cellTexts[i][amountIndex], label});
                                        }
                                }
                        } catch (Exception e) {
                        }
                }
                return true;
        }

        /**
         * Parameters of the quote actions 428 and 429. Trade types 1, 3 and 5 send direction "B"
         * and 2, 4 and 6 send "S", each with CREDITTYPE equal to the trade type; type 7 sends "0s"
         * with 8 or "0t" with 9 by directionIndex; column 4025 otherwise sends "0" under padding
         * 1100 and "0w" elsewhere, with credit type "0".
         */
        protected byte[] buildSubmitRequest(LinkRequest request) {
                try {
                        request.clearParams();
                        request.setParam("StartPos", "0");
                        request.setParam("MaxCount", "100");
                        request.setParam("StockCode", stockCode);
                        // The shareholder account fields go out empty on these requests.
                        request.setParam("WTACCOUNT", "");
                        request.setParam("WTACCOUNTTYPE", "");
                        String direction = "";
                        String creditType = "0";
                        switch (tradeType) {
                        case 1:
                        case 3:
                        case 5:
                                direction = "B";
                                creditType = "" + tradeType;
                                break;
                        case 2:
                        case 4:
                        case 6:
                                direction = "S";
                                creditType = "" + tradeType;
                                break;
                        case 7:
                                if (directionIndex == 0) {
                                        direction = "0s";
                                        creditType = "8";
                                        break;
                                }
                                if (directionIndex == 1) {
                                        direction = "0t";
                                        creditType = "9";
                                }
                                break;
                        default:
                                if (formInfo.columnIndex == 4025) {
                                        direction = AppState.config.padding == 1100 ? "0" : "0w";
                                }
                                break;
                        }
                        if (request.action != 461) {
                                request.setParam("Price", entrustPrice);
                                request.setParam("Direction", direction);
                                request.setParam("NeedCheck", needCheckFlag);
                                // splitHsFields chooses separate CREDITTYPE and PRICETYPE
                                // parameters or one HsString; for tradeType 3 the latter is
                                // "\r\nCREDITTYPE=3\r\nPRICETYPE=0\r\n".
                                if (AppState.splitHsFields) {
                                        request.setParam("CREDITTYPE", creditType);
                                        request.setParam("PRICETYPE", "0");
                                } else {
                                        request.setParam("HsString", "\r\nCREDITTYPE=" + creditType + "\r\nPRICETYPE=0\r\n");
                                }
                        }
                } catch (Exception e) {
                        Log.e("error", Log.getStackTraceString(e));
                }
                return null;
        }

        /**
         * Action 477 parameters, used for column 4006 with a contract number: the full order plus
         * DEBITSTR built from parts 2–5 of PARAM_STOCKDETAIL_CONTENT1, each followed by "|":
         * "a,b,c,d,e,f" gives "c|d|e|f|".
         */
        protected byte[] buildSubmitRequestAlt(LinkRequest request) {
                try {
                        request.clearParams();
                        request.setParam("account", AppState.lastJyAddress.account);
                        request.setParam("StockCode", stockCode);
                        request.setParam("WTACCOUNT", accountList[accountIndex][0]);
                        request.setParam("WTACCOUNTTYPE", accountList[accountIndex][1]);
                        request.setParam("Direction", tradeType != 1 && tradeType != 3 && tradeType != 5 ? "S" : "B");
                        request.setParam("Price", entrustPrice);
                        request.setParam("Volume", entrustVolume);
                        String detail = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT1", false);
                        String[] parts;
                        // The six-zero fallback applies only when split itself throws; a string
                        // with fewer than six parts throws at the indexing below, which the outer
                        // catch logs, leaving the later parameters unset.
                        try {
                                parts = detail.split(",");
                        } catch (Exception e) {
                                parts = new String[] {"0", "0", "0", "0", "0", "0"};
                        }
                        request.setParam("DEBITSTR", parts[2] + "|" + parts[3] + "|" + parts[4] + "|" + parts[5] + "|");
                        if (AppState.splitHsFields) {
                                request.setParam("PRICETYPE", "0");
                                request.setParam("CREDITTYPE", String.valueOf(tradeType));
                        } else {
                                request.setParam("HsString", "\r\nPRICETYPE=0\r\nCREDITTYPE=" + tradeType + "\r\n");
                        }
                } catch (Exception e) {
                        Log.e("error", Log.getStackTraceString(e));
                }
                return null;
        }

        /**
         * Action 400 parameters: account, code, shareholder account and type from
         * accountList[accountIndex], direction "S" unless the trade type is 1, 3 or 5, price,
         * volume and credit type.
         */
        protected byte[] buildCancelRequest(LinkRequest request) {
                try {
                        request.clearParams();
                        request.setParam("account", AppState.lastJyAddress.account);
                        request.setParam("StockCode", stockCode);
                        request.setParam("WTACCOUNT", accountList[accountIndex][0]);
                        request.setParam("WTACCOUNTTYPE", accountList[accountIndex][1]);
                        request.setParam("Direction", tradeType != 1 && tradeType != 3 && tradeType != 5 ? "S" : "B");
                        request.setParam("Price", entrustPrice);
                        request.setParam("Volume", entrustVolume);
                        if (AppState.splitHsFields) {
                                request.setParam("PRICETYPE", "0");
                                request.setParam("CREDITTYPE", String.valueOf(tradeType));
                        } else {
                                request.setParam("HsString", "\r\nPRICETYPE=0\r\nCREDITTYPE=" + tradeType + "\r\n");
                        }
                        // Under systemType 2 the flow view's text goes out as contactId; in
                        // spinner mode that text is the number, U+3000 and the label, as dialog
                        // 950 set it.
                        if (AppState.config.systemType == 2 && flowNumberView != null && flowNumberView.getText() != null) {
                                request.setParam("contactId", flowNumberView.getText().toString());
                        }
                } catch (Exception e) {
                        Log.e("error", Log.getStackTraceString(e));
                }
                return null;
        }

        /**
         * Column 1989 uses the other account and secondAccountList, every other column the last
         * trade account and accountList; direction is "1" for directionIndex 0 and "2" otherwise.
         * systemType 0 adds the peer fund account, peer shareholder account and lead value;
         * systemType 2 adds the peer shareholder account and CREDITTYPE directionIndex + 1.
         */
        public byte[] buildTransferRequest(LinkRequest request) {
                try {
                        request.clearParams();
                        if (formInfo.columnIndex == 1989) {
                                request.setParam("Account", AppState.otherAccount.account);
                        } else {
                                request.setParam("Account", AppState.lastJyAddress.account);
                        }
                        request.setParam("StockCode", stockCode);
                        if (formInfo.columnIndex == 1989) {
                                request.setParam("WTAccount", secondAccountList[accountIndex][0]);
                                request.setParam("WTAccountType", secondAccountList[accountIndex][1]);
                        } else {
                                request.setParam("WTAccount", accountList[accountIndex][0]);
                                request.setParam("WTAccountType", accountList[accountIndex][1]);
                        }
                        request.setParam("Direction", directionIndex == 0 ? "1" : "2");
                        request.setParam("Volume", entrustVolume);
                        if (AppState.config.systemType == 0) {
                                request.setParam("PFUNDACCOUNT", AppState.peerAccount.account);
                                request.setParam("PWTACCOUNT", secondAccountList[peerAccountIndex][0]);
                                request.setParam("Lead", AppState.peerAccount.leadValue);
                        } else if (AppState.config.systemType == 2) {
                                request.setParam("PWTACCOUNT", secondAccountList[peerAccountIndex][0]);
                                request.setParam("CREDITTYPE", String.valueOf(directionIndex + 1));
                        }
                } catch (Exception e) {
                        Log.e("error", Log.getStackTraceString(e));
                }
                return null;
        }

        /**
         * Parses a quote answer (428/429): the bank, name, code and price fields, then the buysell
         * fields into quoteTexts and colorTable, then the account grid through parseAccounts, and
         * last refreshAmountLabels(true, false) to send the balance query.
         */
        protected boolean parseOrderInfo(LinkRequest request) {
                String bankVolume = request.answerData.getString("BankVolume");
                if (bankVolume != null) {
                        bankNo = bankVolume;
                } else {
                        bankNo = "";
                }
                // bankNo ends up holding BankLsh only when BankVolume is absent or empty; in every
                // other case it ends empty.
                String bankLsh = request.answerData.getString("BankLsh");
                if (bankLsh != null && (bankNo == null || bankNo.equals(""))) {
                        bankNo = bankLsh;
                } else {
                        bankNo = "";
                }
                String title = request.answerData.getString("Title");
                // A missing Title clears both the name and the price.
                if (title != null) {
                        stockName = title;
                } else {
                        stockName = "";
                        entrustPrice = "";
                }
                String code = request.answerData.getString("StockCode");
                if (code != null) {
                        stockCode = code;
                }
                // ContactID replaces entrustPrice only when the answered code differs from
                // lastStockCode, so a repeated quote for the same code keeps the current price.
                String contactId = request.answerData.getString("ContactID");
                if (contactId != null) {
                        if (lastStockCode == null || !stockCode.equals(lastStockCode)) {
                                entrustPrice = contactId;
                        }
                        lastStockCode = stockCode;
                } else {
                        lastStockCode = stockCode;
                }
                if (usesQuotePrice(formInfo.columnIndex)) {
                        String price = request.answerData.getString("Price");
                        if (price != null) {
                                latestPrice = price;
                                lastStockCode = stockCode;
                        } else {
                                latestPrice = "";
                                lastStockCode = stockCode;
                        }
                } else {
                        latestPrice = entrustPrice;
                }
                request.answerData.getString("Volume");
                request.answerData.getString("Amount");
                // buysell is a '|' list read by position: 0 total volume, 1–4 buy-one and sell-one
                // price and volume, 5 previous close, 6 and 7 limit up and down, 8–15 buy levels
                // two to five as price/volume pairs, 16–23 sell levels two to five likewise, 24
                // current volume, 25 change.
                String buySell = request.answerData.getString("buysell");
                if (buySell != null) {
                        // Only an answer with buysell confirms the code for buySell.
                        confirmedStockCode = stockCode;
                        buySellData = buySell;
                        String[] ss = AppUtil.split(buySellData, '|');
                        totalVolume = safeStringAt(ss, 0);
                        if (totalVolume == null) {
                                totalVolume = "";
                        }
                        prevClosePrice = safeStringAt(ss, 5);
                        quoteTexts = new String[][] {{"最新", latestPrice, "涨幅", safeStringAt(ss, 25), "现量", safeStringAt(ss, 24)},
                                        {"涨停", safeStringAt(ss, 6), "跌停", safeStringAt(ss, 7), "总量", safeStringAt(ss, 0)},
                                        {"买一", safeStringAt(ss, 1), safeStringAt(ss, 2), "卖一", safeStringAt(ss, 3), safeStringAt(ss, 4)},
                                        {"买二", safeStringAt(ss, 8), safeStringAt(ss, 9), "卖二", safeStringAt(ss, 16), safeStringAt(ss, 17)},
                                        {"买三", safeStringAt(ss, 10), safeStringAt(ss, 11), "卖三", safeStringAt(ss, 18), safeStringAt(ss, 19)},
                                        {"买四", safeStringAt(ss, 12), safeStringAt(ss, 13), "卖四", safeStringAt(ss, 20), safeStringAt(ss, 21)},
                                        {"买五", safeStringAt(ss, 14), safeStringAt(ss, 15), "卖五", safeStringAt(ss, 22), safeStringAt(ss, 23)}};
                        int i = 0;
                        try {
                                // base is the previous close without its point; every price cell
                                // is coloured against it by priceColor, and volume cells get the
                                // fixed colour -256, or volumeColor in the alt style.
                                int base = AppUtil.parseInt(removeDecimalPoint(prevClosePrice));
                                // In the alt style a price colour equal to -256 is swapped for
                                // volumeColor on the limit-up and buy-price cells.
                                if (AppState.isAltStyle()) {
                                        colorTable = new int[][] {{AppUtil.normalColor, priceColor(latestPrice, base), AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 25), base), AppUtil.normalColor, AppUtil.volumeColor},
                                                        {AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 6), base) == -256 ? AppUtil.volumeColor : priceColor(safeStringAt(ss, 6), base),
                                                        AppUtil.normalColor, priceColor(safeStringAt(ss, 7), base), AppUtil.normalColor,
                                                        AppUtil.volumeColor},
                                                        {AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 1), base) == -256 ? AppUtil.volumeColor : priceColor(safeStringAt(ss, 1), base),
                                                        AppUtil.volumeColor, AppUtil.normalColor, priceColor(safeStringAt(ss, 3), base),
                                                        AppUtil.volumeColor},
                                                        {AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 8), base) == -256 ? AppUtil.volumeColor : priceColor(safeStringAt(ss, 8), base),
                                                        AppUtil.volumeColor, AppUtil.normalColor, priceColor(safeStringAt(ss, 16), base),
                                                        AppUtil.volumeColor},
                                                        {AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 10), base) == -256 ? AppUtil.volumeColor : priceColor(safeStringAt(ss, 10), base),
                                                        AppUtil.volumeColor, AppUtil.normalColor, priceColor(safeStringAt(ss, 18), base),
                                                        AppUtil.volumeColor},
                                                        {AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 12), base) == -256 ? AppUtil.volumeColor : priceColor(safeStringAt(ss, 12), base),
                                                        AppUtil.volumeColor, AppUtil.normalColor, priceColor(safeStringAt(ss, 20), base),
                                                        AppUtil.volumeColor},
                                                        {AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 14), base) == -256 ? AppUtil.volumeColor : priceColor(safeStringAt(ss, 14), base),
                                                        AppUtil.volumeColor, AppUtil.normalColor, priceColor(safeStringAt(ss, 22), base),
                                                        AppUtil.volumeColor}};
                                } else {
                                        colorTable = new int[][] {{AppUtil.normalColor, priceColor(latestPrice, base), AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 25), base), AppUtil.normalColor, -256},
                                                        {AppUtil.normalColor, priceColor(safeStringAt(ss, 6), base), AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 7), base), AppUtil.normalColor, -256},
                                                        {AppUtil.normalColor, priceColor(safeStringAt(ss, 1), base), -256, AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 3), base), -256},
                                                        {AppUtil.normalColor, priceColor(safeStringAt(ss, 8), base), -256, AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 16), base), -256},
                                                        {AppUtil.normalColor, priceColor(safeStringAt(ss, 10), base), -256, AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 18), base), -256},
                                                        {AppUtil.normalColor, priceColor(safeStringAt(ss, 12), base), -256, AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 20), base), -256},
                                                        {AppUtil.normalColor, priceColor(safeStringAt(ss, 14), base), -256, AppUtil.normalColor,
                                                        priceColor(safeStringAt(ss, 22), base), -256}};
                                }
                        } catch (Exception e) {
                                // If colouring throws, every cell of colorTable is reset to
                                // normalColor.
                                for (; i < quoteTexts.length; i++) {
                                        for (int j = 0; j < quoteTexts[i].length; j++) {
                                                colorTable[i][j] = AppUtil.normalColor;
                                        }
                                }
                        }
                        // Padding 1600 and 1602 drop the current-volume pair when field 24 is
                        // empty or "--".
                        if ((AppState.config.padding == 1600 || AppState.config.padding == 1602)
                                        && (safeStringAt(ss, 24).equals("") || safeStringAt(ss, 24).equals("--"))) {
                                quoteTexts[0][4] = "";
                                quoteTexts[0][5] = "";
                        }
                } else {
                        // Without buysell the quote table is reset to labels only and
                        // prevClosePrice to "0.00".
                        totalVolume = "";
                        prevClosePrice = "0.00";
                        initQuoteTable();
                }
                boolean result = parseAccounts(request);
                refreshAmountLabels(true, false);
                return result;
        }

        /**
         * Reads the account grid; a MaxCount of 0 or less only clears availableQuantity.
         */
        public boolean parseAccounts(LinkRequest request) {
                if (request.answerData.getInt("MaxCount") <= 0) {
                        availableQuantity = "";
                } else {
                        String grid = request.answerData.getString("Grid");
                        if (grid != null) {
                                // The line count is the number of CR (13) characters; with more
                                // than one line the first line is dropped as a header.
                                int lines = LinkRequest.countChar(grid, 13);
                                accountList = LinkRequest.splitLines(grid, lines);
                                if (lines > 1) {
                                        String[][] rows = new String[accountList.length - 1][accountList[0].length];
                                        System.arraycopy(accountList, 1, rows, 0, accountList.length - 1);
                                        accountList = rows;
                                }
                                // Only systemType 0 and 1 go on to set the available quantity.
                                if (AppState.config.systemType == 0 || AppState.config.systemType == 1) {
                                        switch (formInfo.columnIndex) {
                                        case 4002:
                                        case 4006:
                                                // For 4002 and 4006 under padding 1500 or 1502 the
                                                // available quantity comes from holdings:
                                                // queryStockCode and selectedRow are set, a local
                                                // 403 is sent, and the method returns.
                                                if (AppState.config.padding != 1500
                                                                && AppState.config.padding != 1502) {
                                                        break;
                                                }
                                                queryStockCode = stockCode;
                                                selectedRow = 0;
                                                availableQuantity = "";
                                                LinkRequest holdings = new LinkRequest(403, 1, this, 1);
                                                holdings.sendEnabled = false;
                                                holdings.isLocal = true;
                                                holdings.onSendDone();
                                                return true;
                                        default:
                                                break;
                                        }
                                        // Otherwise column 2 of the chosen account becomes the
                                        // available quantity; a first row with two or fewer
                                        // columns sets accountList to null, which buySell then
                                        // rejects.
                                        if (accountIndex < accountList.length) {
                                                if (accountList != null && accountList.length > 0 && accountList[0] != null && accountList[0].length > 2) {
                                                        availableQuantity = accountList[accountIndex][2];
                                                } else {
                                                        accountList = null;
                                                }
                                        }
                                }
                        }
                }
                return true;
        }

        protected boolean handleError(LinkRequest request) {
                // Resets the page and shows the answer's error message in dialog 937.
                shouldRefresh(2, request.errorNo, request.action);
                showDialog(937, "", request.errorMessage, 1);
                return true;
        }

        /**
         * Rebuilds the page from scratch: every child view is removed, the rows are created, then
         * added top to bottom with gaps, the toolbar and a quote panel holding the fund row,
         * latest and limit rows and the five levels.
         */
        @Override
        public void buildLayout() {
                int color1 = Color.rgb(62, 62, 62);
                int color2 = Color.rgb(34, 34, 34);
                if (appContext.isDarkStyle() && AppSettings.current.getThemeIndex() == 0) {
                        setBackgroundColor(color2);
                }
                removeAllViews();
                // The title view appears only outside embedded configs.
                if (!AppState.config.embedded) {
                        titleView = createTitleView(formInfo.name);
                        addView(titleView);
                }
                buildStockCodeRow();
                // The flow row is the read-only one for 4005 and the spinner for 4006; other
                // flowMode columns get no flow row.
                if (flowMode) {
                        if (formInfo.columnIndex == 4005) {
                                buildFlowNumberRow();
                        } else if (formInfo.columnIndex == 4006) {
                                buildFlowSpinnerRow();
                        }
                }
                buildAccountRow();
                buildPlaceholderRow();
                buildPriceRow();
                buildQuantityRow();
                // Builds the contract and repay rows only under hasContractNumber, the same check
                // used when adding them below.
                buildContractRow();
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                valueParams.weight = 2.0F;
                buildLatestRow(labelParams, valueParams);
                buildLimitRow(labelParams, valueParams);
                LinearLayout.LayoutParams volumeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                volumeParams.weight = 1.0F;
                LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(appContext.dpToPx(45), LinearLayout.LayoutParams.WRAP_CONTENT);
                int rowHeight = appContext.dpToPx(40);
                buildSellBuyRow1(labelParams, priceParams, volumeParams, rowHeight);
                buildSellBuyRow2(labelParams, priceParams, volumeParams, rowHeight);
                buildSellBuyRow3(labelParams, priceParams, volumeParams, rowHeight);
                buildSellBuyRow4(labelParams, priceParams, volumeParams, rowHeight);
                buildSellBuyRow5(labelParams, priceParams, volumeParams, rowHeight);
                addView(stockCodeRow);
                addView(createGap(color1));
                if (flowMode) {
                        addView(flowNumberRow);
                        addView(createGap(color1));
                }
                addView(accountRow);
                addView(createGap(color1));
                addView(priceRow);
                addView(createGap(color1));
                addView(quantityRow);
                addView(createGap(color1));
                if (hasContractNumber()) {
                        addView(contractRow);
                        addView(createGap(color1));
                        addView(repayRow);
                        addView(createGap(color1));
                }
                // loadButtons adds the toolbar row; the view tagged tzttradetoolbarlayout is then
                // restyled when present.
                loadButtons();
                addView(createGap(color1));
                LinearLayout toolbarLayout = (LinearLayout) findViewWithTag("tzttradetoolbarlayout");
                if (toolbarLayout != null) {
                        toolbarLayout.setBackgroundResource(AppUtil.getDrawableId(AppState.activity,
                                        "tzt_tablegroupcellcenternoline"));
                        toolbarLayout.setPadding(toolbarLayout.getPaddingLeft(), 0, toolbarLayout.getPaddingRight(), 0);
                }
                LinearLayout quotePanel = createRowLayout(AppUtil.getDrawableId(AppState.activity,
                                "tzt_tablegroupcellfooternoline"), 2);
                quotePanel.setOrientation(LinearLayout.VERTICAL);
                quotePanel.setPadding(0, 0, 0, quotePanel.getPaddingBottom());
                // buildFundRow's label pass may make the fund row visible, so financing mode must
                // hide it after that call.
                buildFundRow(quotePanel);
                if (isFinancingMode()) {
                        fundRow.setVisibility(View.GONE);
                }
                quotePanel.addView(latestRow);
                quotePanel.addView(createDivider(false));
                quotePanel.addView(limitRow);
                quotePanel.addView(createDivider(true));
                quotePanel.addView(sellBuyRow1);
                quotePanel.addView(createDivider(true));
                quotePanel.addView(sellBuyRow2);
                quotePanel.addView(createDivider(true));
                quotePanel.addView(sellBuyRow3);
                quotePanel.addView(createDivider(true));
                quotePanel.addView(sellBuyRow4);
                quotePanel.addView(createDivider(true));
                quotePanel.addView(sellBuyRow5);
                addView(quotePanel);
                // Without arrow buttons every arrow becomes INVISIBLE, keeping its place in the
                // row.
                if (!hasArrowButtons()) {
                        if (accountArrow != null) {
                                accountArrow.setVisibility(View.INVISIBLE);
                        }
                        if (codeArrow != null) {
                                codeArrow.setVisibility(View.INVISIBLE);
                        }
                        if (priceUpArrow != null) {
                                priceUpArrow.setVisibility(View.INVISIBLE);
                        }
                        if (priceDownArrow != null) {
                                priceDownArrow.setVisibility(View.INVISIBLE);
                        }
                        if (quantityUpArrow != null) {
                                quantityUpArrow.setVisibility(View.INVISIBLE);
                        }
                        if (quantityDownArrow != null) {
                                quantityDownArrow.setVisibility(View.INVISIBLE);
                        }
                }
                // applyDarkTheme must follow the row building, since it sets colours on every row.
                applyDarkTheme();
                // Dark style: 10 dp side padding on the input rows and toolbar, centred price and
                // quantity text, and larger text for the labels and values above the level rows.
                if (appContext.isDarkStyle()) {
                        int left = appContext.dpToPx(10);
                        int right = appContext.dpToPx(10);
                        int largeSize = appContext.hqFont + 2;
                        int normalSize = appContext.hqFont;
                        quotePanel.setBackgroundColor(color2);
                        if (toolbarLayout != null) {
                                toolbarLayout.setBackgroundColor(color1);
                                toolbarLayout.setPadding(left, toolbarLayout.getPaddingTop(), right, left / 2);
                        }
                        priceInput.setGravity(Gravity.CENTER);
                        quantityInput.setGravity(Gravity.CENTER);
                        stockCodeRow.setPadding(left, appContext.dpToPx(5), right, stockCodeRow.getPaddingBottom());
                        if (flowMode) {
                                flowNumberRow.setPadding(left, appContext.dpToPx(5), right, flowNumberRow.getPaddingBottom());
                        }
                        accountRow.setPadding(left, accountRow.getPaddingTop(), right, accountRow.getPaddingBottom());
                        priceRow.setPadding(left, priceRow.getPaddingTop(), right, priceRow.getPaddingBottom());
                        quantityRow.setPadding(left, quantityRow.getPaddingTop(), right, quantityRow.getPaddingBottom());
                        sellBuyRow1.setPadding(sellBuyRow1.getPaddingLeft(), 0, sellBuyRow1.getPaddingRight(), 0);
                        sellBuyRow2.setPadding(sellBuyRow2.getPaddingLeft(), 0, sellBuyRow2.getPaddingRight(), 0);
                        sellBuyRow3.setPadding(sellBuyRow3.getPaddingLeft(), 0, sellBuyRow3.getPaddingRight(), 0);
                        sellBuyRow4.setPadding(sellBuyRow4.getPaddingLeft(), 0, sellBuyRow4.getPaddingRight(), 0);
                        sellBuyRow5.setPadding(sellBuyRow5.getPaddingLeft(), 0, sellBuyRow5.getPaddingRight(), 0);
                        if (flowMode) {
                                flowNumberLabel.setTextSize(largeSize);
                        }
                        quantityLabel.setTextSize(largeSize);
                        priceLabel.setTextSize(largeSize);
                        buyableLabel.setTextSize(largeSize);
                        buyableValue.setTextSize(largeSize);
                        fundLabel.setTextSize(largeSize);
                        fundValue.setTextSize(largeSize);
                        totalVolumeLabel.setTextSize(largeSize);
                        totalVolumeValue.setTextSize(largeSize);
                        latestLabel.setTextSize(largeSize);
                        latestValue.setTextSize(largeSize);
                        limitDownLabel.setTextSize(largeSize);
                        limitDownValue.setTextSize(largeSize);
                        limitUpLabel.setTextSize(largeSize);
                        limitUpValue.setTextSize(largeSize);
                        buyLevel1Label.setTextSize(normalSize);
                        buyLevel2Label.setTextSize(normalSize);
                        buyLevel3Label.setTextSize(normalSize);
                        buyLevel4Label.setTextSize(normalSize);
                        buyLevel5Label.setTextSize(normalSize);
                        buyLevel1Price.setTextSize(normalSize);
                        buyLevel2Price.setTextSize(normalSize);
                        buyLevel3Price.setTextSize(normalSize);
                        buyLevel4Price.setTextSize(normalSize);
                        buyLevel5Price.setTextSize(normalSize);
                        buyLevel1Volume.setTextSize(normalSize);
                        buyLevel2Volume.setTextSize(normalSize);
                        buyLevel3Volume.setTextSize(normalSize);
                        buyLevel4Volume.setTextSize(normalSize);
                        buyLevel5Volume.setTextSize(normalSize);
                        sellLevel1Label.setTextSize(normalSize);
                        sellLevel2Label.setTextSize(normalSize);
                        sellLevel3Label.setTextSize(normalSize);
                        sellLevel4Label.setTextSize(normalSize);
                        sellLevel5Label.setTextSize(normalSize);
                        sellLevel1Price.setTextSize(normalSize);
                        sellLevel2Price.setTextSize(normalSize);
                        sellLevel3Price.setTextSize(normalSize);
                        sellLevel4Price.setTextSize(normalSize);
                        sellLevel5Price.setTextSize(normalSize);
                        sellLevel1Volume.setTextSize(normalSize);
                        sellLevel2Volume.setTextSize(normalSize);
                        sellLevel3Volume.setTextSize(normalSize);
                        sellLevel4Volume.setTextSize(normalSize);
                        sellLevel5Volume.setTextSize(normalSize);
                }
        }

        /**
         * Same bank-field handling as parseOrderInfo, then the account grid through parseAccounts.
         */
        protected boolean parseStockInfo(LinkRequest request) {
                String bankVolume = request.answerData.getString("BankVolume");
                if (bankVolume != null) {
                        bankNo = bankVolume;
                } else {
                        bankNo = "";
                }
                String bankLsh = request.answerData.getString("BankLsh");
                if (bankLsh != null && (bankNo == null || bankNo.equals(""))) {
                        bankNo = bankLsh;
                } else {
                        bankNo = "";
                }
                String title = request.answerData.getString("");
                if (title != null) {
                        stockName = title;
                } else {
                        stockName = "";
                        entrustPrice = "";
                }
                request.answerData.getString("");
                extraData = request.answerData.getString("");
                return parseAccounts(request);
        }

        @Override
        public void loadButtons() {
                String barName = "";
                switch (formInfo.columnIndex) {
                case 4001:
                case 4003:
                case 4005:
                case 4022:
                        barName = "traderzrqnormalbuybar";
                        break;
                case 4002:
                case 4004:
                case 4006:
                case 4023:
                        barName = "traderzrqnormalsellbar";
                        break;
                default:
                        break;
                }
                switch (formInfo.columnIndex) {
                case 4001:
                        barName = "traderzrqnormalbuybar";
                        break;
                case 4002:
                        barName = "traderzrqnormalsellbar";
                        break;
                case 4003:
                        barName = "traderzrqfinancingbuybar";
                        break;
                case 4004:
                        barName = "traderzrqcouponsellbar";
                        break;
                case 4005:
                        barName = "traderzrqcoupontobar";
                        break;
                case 4006:
                        barName = "traderzrqselltomoneybar";
                        break;
                default:
                        break;
                }
                // The chosen bar's menu entry is parsed into toolbarItems and added as a button
                // row; a column with no bar name looks up "".
                toolbarItems = AppUtil.parseTable(AppState.getMenuConfig().getValue(barName, 6));
                addButtonRow(toolbarItems);
        }

}
