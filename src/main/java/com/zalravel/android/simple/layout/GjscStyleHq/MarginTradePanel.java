/*
 * Builds and runs a landscape margin-trading order screen: a left column holds the stock code,
 * price, quantity, limit-price and buyable/sellable rows above a three-page quote pager, and a
 * right column holds a two-page trend pager above a row of switch buttons. formInfo.columnIndex
 * (4001 to 4006, 4022, 4023) picks the labels, the title, the button shapes, the arrow drawable
 * suffix and the requests that prepareOrderRequest sends. Requests of action 428 or 429 carry a
 * pendingMessage tag; buildOrderBody turns that tag into Direction and CREDITTYPE parameters, and
 * parseAccountGrid uses it to pick whether 普通可买 or 普通可卖 receives the answer. onRequestComplete
 * then writes those values and the limit prices into the labels. buildLayout must run before the
 * step, submit and refresh methods, because they use the views it creates.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.SessionState;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MatchKey;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.GjscStyleHq.quote.TrendPanel;
import com.zalravel.android.simple.layout.OrderEntryView;
import com.zalravel.android.simple.layout.GjscStyleHq.viewpager.ViewPagerAdapter;
import com.zalravel.android.simple.layout.hkstocktong.htscStyleHqViewPage;
import com.zalravel.android.simple.tool.CircleFlowIndicator;
import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.LinkedList;

import com.zalravel.android.simple.base.AppSettings;

public class MarginTradePanel extends OrderEntryView{
	/**
	 * Bottom panel of the right column; buildBottomPanel creates it at bottomPanelBounds size, and
	 * buildButtonRow clears and refills it.
	 */
	public LinearLayout gridContainer;
	/**
	 * Thin bar under the bottom buttons, created once per layout because buildLayout resets it to
	 * null; setPageActive places it under the button that matches trendPageIndex.
	 */
	public ImageView sortIndicator;
	/**
	 * Size of the trend area: the page width minus panelWidth, and the page height minus the
	 * bottom panel, one padding and 1dp; buildLayout sets it before buildTrendPager reads it.
	 */
	public Bounds leftPanelBounds;
	/**
	 * Same width as leftPanelBounds, with a height of three quarters of AppState.getY(); every
	 * bottom button width and the indicator position are divided out of this width.
	 */
	public Bounds bottomPanelBounds;
	/**
	 * Text colour of every bottom button except the first one, which uses textColorHighlight and a
	 * text size two larger.
	 */
	public int textColorNormal;
	public int textColorHighlight;
	/**
	 * Right-hand figure of the fund row: the right label from getDirectionLabels followed by 普通可卖,
	 * or by the placeholder after onHide.
	 */
	protected TextView sellableText;
	/**
	 * Square button appended to the end of the toolbar; updateActionButton creates it only once
	 * and then just swaps its drawable by column.
	 */
	protected Button actionButton;
	/**
	 * Shown only when checkTradeAllowed(null, true) returns true, that is for a sell column with
	 * target stock enabled; otherwise it is GONE and the code field takes the room.
	 */
	protected Button targetStockButton;
	/**
	 * Shared by every bottom button; a button's id is its position in the row and its tag is the
	 * parsed number from the second cell of its settings entry.
	 */
	public View.OnClickListener gridClickListener;
	/**
	 * Shared by the three radio buttons, which carry the tags "1", "2" and "3" so that one
	 * listener can tell them apart.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener;
	htscStyleHqViewPage quotePager;
	CircleFlowIndicator pageIndicator;
	/**
	 * Pages of the quote pager in a fixed order: the HttpServerWebForm at 0, the TrendPanel at 1
	 * and the RzrqWebForm at 2; onRefresh and onRequestComplete depend on the TrendPanel being at
	 * index 1.
	 */
	LinkedList quotePages;
	/**
	 * onRefresh and onRequestComplete only touch the quote pager when this is 1, the TrendPanel
	 * page.
	 */
	int quotePageIndex;
	/**
	 * Picks the trend page that onRefresh reloads, and the bottom button under which setPageActive
	 * places the indicator.
	 */
	int trendPageIndex;
	private htscStyleHqViewPage trendPager;
	/**
	 * Holds trendPageFirst at index 0 and trendPageSecond at index 1, in that order.
	 */
	LinkedList trendPages;
	/**
	 * Row of order buttons made by addButtonRow; buildInputSection adds it as the last child of
	 * the input section, after loadButtons has run.
	 */
	private LinearLayout toolbarLayout;
	private LinearLayout inputSectionLayout;
	private LinearLayout trendContainer;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	/**
	 * Size unit of the input column: the height of the code row and inputs, the side of each arrow
	 * image, and the base of the toolbar height.
	 */
	private int buttonSize;
	boolean layoutReady;
	/**
	 * Width of the input column; the quote pager under it also takes this width.
	 */
	private int panelWidth;
	/**
	 * Height of the input section; the quote pager gets the page height left after this and the
	 * indicator.
	 */
	private int panelHeight;
	/**
	 * Text shown after the left label of the fund row, for example a count with the "股" suffix;
	 * parseAccountGrid and acceptResponse fill it and onHide empties it.
	 */
	private String 普通可买;
	/**
	 * Text shown after the right label of the fund row; parseAccountGrid fills it for the tags 3
	 * and 4 and empties it when the answer has no rows.
	 */
	private String 普通可卖;
	/** Set once the code field is cut below six characters; a new six-character code then reloads. */
	boolean quoteLoaded;
	/** Order step of the current stock; a new code starts it again at 0. */
	int pendingState;
	/**
	 * Trend page built with id 1016 and index 0 of trendPages; buildLayout resets it to null
	 * before each build.
	 */
	public com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.HqTrendLandScapeView trendPageFirst;
	/**
	 * Trend page built with id 1020 and index 1 of trendPages.
	 */
	public com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.HqTrendLandScapeView trendPageSecond;
	public com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.HqTrendLandScapeView trendPageThird;

	/**
	 * Gives a Button the bg_border background. A tztEditText gets that background and a
	 * FocusBorderListener as well. The loop exits at once for any view that is not a tztEditText,
	 * so other views keep their background and get no focus listener.
	 */
	private void applyInputStyle(View view)
	{
		if ((view instanceof Button))
			((Button)view).setBackgroundResource(AppUtil.getDrawableId(getContext(), "bg_border"));
		while (!(view instanceof tztEditText))
			return;
		view.setBackgroundResource(AppUtil.getDrawableId(getContext(), "bg_border"));
		view.setOnFocusChangeListener(new FocusBorderListener(this));
	}

	/**
	 * Builds the trend pager inside the given container at the leftPanelBounds width and at its
	 * height less one padding, which matches the trendContainer size set in buildLayout. Both
	 * pages are made for the current stockCode and ask for data right away, so leftPanelBounds and
	 * stockCode must be set before this runs. Page 0 is shown first.
	 */
	private void buildTrendPager(LinearLayout container)
	{
		Bounds pagerBounds = new Bounds(0, 0, this.leftPanelBounds.getWidth(), this.leftPanelBounds.getHeight() - this.padding);
		trendPager = new htscStyleHqViewPage(getContext(), this, true);
		trendPager.setViewPager(this.trendPager);
		trendPager.setLayoutParams(new LinearLayout.LayoutParams(pagerBounds.getWidth(), pagerBounds.getHeight()));
		trendPager.setBackgroundColor(AppUtil.backgroundColor);
		trendPages = new LinkedList();
		this.trendPageFirst = new com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.HqTrendLandScapeView(AppState.activity, this.hostView, this, 1016, this.leftPanelBounds, new MatchKey(this.stockCode, 0));
		this.trendPageFirst.requestData(true);
		this.trendPageFirst.setBackgroundColor(AppUtil.backgroundColor);
		this.trendPages.add(this.trendPageFirst);
		this.trendPageSecond = new com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.HqTrendLandScapeView(AppState.activity, this.hostView, this, 1020, this.leftPanelBounds, new MatchKey(this.stockCode, 0));
		this.trendPageSecond.requestData(true);
		this.trendPageSecond.setBackgroundColor(AppUtil.backgroundColor);
		this.trendPages.add(this.trendPageSecond);
		trendPager.setAdapter(new ViewPagerAdapter(this.trendPages));
		trendPager.setCurrentItem(0);
		trendPager.setOnPageChangeListener(new TrendPageChangeListener(this));
		container.addView(this.trendPager);
	}

	/**
	 * Builds the quote pager and its dot indicator under the input section. With a row height of
	 * 48, the indicator is 48 * 5 / 3 = 80 tall; on a page 720 high with panelHeight 400, the
	 * pages get 720 - 400 - 80 = 240. The pages are added in the order the refresh code expects,
	 * with the TrendPanel at index 1.
	 */
	private void buildQuotePager(LinearLayout container)
	{
		int indicatorHeight = getRowHeight() * 5 / 3;
		Bounds pageBounds = new Bounds(0, 0, this.panelWidth, getPageHeight() - this.panelHeight - indicatorHeight);
		quotePager = new htscStyleHqViewPage(getContext(), this, true);
		quotePager.setViewPager(this.quotePager);
		quotePager.setLayoutParams(new LinearLayout.LayoutParams(pageBounds.getWidth(), pageBounds.getHeight()));
		quotePager.setBackgroundColor(AppUtil.backgroundColor);
		quotePages = new LinkedList();
		// PARAM_HTTPServer is stored before the first page is built and asked for its data.
		AppUtil.setParam("PARAM_HTTPServer", buildServerParam());
		Object localObject = new HttpServerWebForm(this, AppState.activity, this.hostView, 3004, pageBounds);
		((View)localObject).setBackgroundColor(AppUtil.backgroundColor);
		quotePages.add(localObject);
		((com.zalravel.android.simple.base.PageView)localObject).requestData(false);
		// With no stock code the TrendPanel gets a null key; onRequestComplete later hands it a
		// key once a code is known.
		if (AppUtil.isEmpty(this.stockCode)) {
			localObject = null;
		}
		else {
			localObject = new MatchKey(this.stockCode, 0);
		}
		localObject = new TrendPanel(AppState.activity, this.hostView, 1003, pageBounds, null, null, (MatchKey)localObject);
		((View)localObject).setBackgroundColor(AppUtil.backgroundColor);
		quotePages.add(localObject);
		localObject = new RzrqWebForm(this, AppState.activity, this.hostView, 2108, pageBounds);
		((View)localObject).setBackgroundColor(AppUtil.backgroundColor);
		((com.zalravel.android.simple.base.PageView)localObject).requestData(false);
		quotePages.add(localObject);
		quotePager.setAdapter(new ViewPagerAdapter(this.quotePages));
		quotePager.setCurrentItem(0);
		quotePager.setOnPageChangeListener(new QuotePageChangeListener(this));
		container.addView(this.quotePager);
		pageIndicator = new CircleFlowIndicator(AppState.activity, this.quotePager);
		pageIndicator.setBackgroundColor(AppUtil.backgroundColor);
		localObject = new LinearLayout.LayoutParams(pageBounds.getWidth(), indicatorHeight);
		pageIndicator.setLayoutParams((LinearLayout.LayoutParams)localObject);
		container.addView(this.pageIndicator);
	}

	/**
	 * Runs when the page is hidden and clears everything tied to the current stock: the code,
	 * price and volume, every quote cell, the fund, maximum and limit texts, and both fund-row
	 * values, which fall back to the label plus its placeholder. For example, column 4001 shows
	 * the left label followed by "--".
	 */
	@Override
	public void onHide()
	{
		super.onHide();
		this.stockCode = "";
		this.entrustPrice = "";
		this.entrustVolume = "";
		this.availableVolume = "";
		resetFields();
		resetInputState();
		if (this.quoteTable != null)
		{
			int k = 0;
			while (k < this.quoteTable.length)
			{
				int j = 0;
				// Each row is walked to the length of the first row, so the quote table is treated
				// as rectangular.
				while (j < this.quoteTable[0].length)
				{
					this.quoteTable[k][j] = "";
					j += 1;
				}
				k += 1;
			}
		}
		if (this.stockNameLabel != null)
		{
			if ((!this.stockName.equals(this.stockNameLabel.getText().toString())) && (!AppUtil.isEmpty(this.entrustPrice)))
				this.priceInput.setText(this.entrustPrice);
			this.stockNameLabel.setText(this.stockName);
		}
		// While entrustPrice is still the empty string set above, the right side of this test
		// holds and the price field is emptied; the quantity test below works the same way with
		// entrustVolume.
		if (((this.priceInput != null) && (this.priceInput.getText() != null) && (this.priceInput.getText().toString().equals(""))) || ((this.entrustPrice != null) && (this.entrustPrice.equals("")))) {
			this.priceInput.setText(this.entrustPrice);
		}
		if (((this.quantityInput != null) && (this.quantityInput.getText() != null) && (this.quantityInput.getText().toString().equals(""))) || ((this.entrustVolume != null) && (this.entrustVolume.equals("")))) {
			this.quantityInput.setText(this.entrustVolume);
		}
		this.fundAmountText = "";
		if (this.fundValue != null) {
			this.fundValue.setText("");
		}
		this.availableText = this.availableVolume;
		if (this.maxQuantityView != null) {
			this.maxQuantityView.setText("");
		}
		if (this.limitUpValue != null) {
			this.limitUpValue.setText("");
		}
		if (this.limitDownValue != null) {
			this.limitDownValue.setText("");
		}
		// The labels array always has three entries: left label, right label and placeholder.
		String[] labels = getDirectionLabels();
		String leftLabel = labels[0];
		String rightLabel = labels[1];
		String placeholder = labels[2];
		this.普通可买 = "";
		if (this.availableValue != null) {
			this.availableValue.setText(leftLabel + placeholder);
		}
		this.普通可卖 = "";
		if (this.sellableText != null) {
			this.sellableText.setText(rightLabel + placeholder);
		}
	}

	public void onDetach()
	{
	}

	/**
	 * Moves focus from the code field to the quantity field. The code filter is widened to 100
	 * characters, so that the "name(code)" text written by updateStockInput when the field is not
	 * focused is not cut down to six characters.
	 */
	@Override
	public void focusQuantityInput()
	{
		this.quantityInput.setFocusable(true);
		this.quantityInput.setFocusableInTouchMode(true);
		this.quantityInput.requestFocus();
		this.stockCodeInput.clearFocus();
		this.stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
	}

	/**
	 * Builds the PARAM_HTTPServer value. The tab config for the column overrides the default value
	 * "0" and the default settings key only when its first entry is non-empty, and it must then
	 * have a second entry for the key. For column 4005 the setting is a format filled with the
	 * stock code and an empty string, with the code read from the code field if stockCode is
	 * empty. Other columns append the value to the setting, so a setting "x=" gives "x=0".
	 */
	public String buildServerParam()
	{
		String configValue = "0";
		String settingsKey = "tztrzrqmychicang";
		String[] tabConfig = this.appContext.getTabConfig(this.formInfo.columnIndex);
		if ((tabConfig != null) && (!AppUtil.isEmpty(tabConfig[0])))
		{
			configValue = tabConfig[0];
			settingsKey = tabConfig[1];
		}
		String serverParam;
		if (!AppUtil.isEmpty(configValue))
		{
			String format = AppState.getSystemSettings().getValue(settingsKey, 1);
			if (this.formInfo.columnIndex == 4005)
			{
				if (AppUtil.isEmpty(this.stockCode)) {
					this.stockCode = this.stockCodeInput.getText().toString();
				}
				serverParam = String.format(format, new Object[] { this.stockCode, "" });
			}
			else
			{
				serverParam = format + configValue;
			}
		}
		else
		{
			serverParam = "";
		}
		return serverParam;
	}

	/**
	 * Raises the price by one tick. When the scale is 100, "100" has 3 characters, so there are 2
	 * decimals and the format is "%.2f". A price of 10.23 gives (10.23 + 0.00001) * 100 =
	 * 1023.001, cut to 1023, then 1024 / 100 is shown as "10.24". The small addend stops a product
	 * such as 1022.9999 from dropping a tick. The call with false runs the lost-focus handling,
	 * and updateAmount copies both fields into the order.
	 */
	@Override
	public void stepPriceUp()
	{
		if (!AppUtil.isEmpty(this.stockCode))
		{
			double d = AppUtil.parseDouble(this.priceInput.getText().toString(), 0.0D);
			this.priceScale = AppUtil.getPriceScale(this.priceInput.getText().toString(), this.priceScale);
			this.priceDecimals = (new StringBuilder(String.valueOf(this.priceScale)).toString().length() - 1);
			String priceFormat = String.format("%%.%df", new Object[] { Integer.valueOf(this.priceDecimals) });
			int i = (int)((1.0E-05D + d) * this.priceScale);
			this.priceInput.setText(String.format(priceFormat, new Object[] { Float.valueOf((float)(i + 1) / this.priceScale) }));
			onEditFocusChanged(this.priceInput, false);
			updateAmount();
		}
	}

	/**
	 * Lowers the price by one tick with the same scale and format as stepPriceUp, so 10.23 becomes
	 * 1022 ticks and is shown as "10.22". A price already at 0.00 would go to -1 tick and is held
	 * at 0, giving "0.00". Nothing happens while no stock code is set.
	 */
	@Override
	public void stepPriceDown()
	{
		if (!AppUtil.isEmpty(this.stockCode))
		{
			double d = AppUtil.parseDouble(this.priceInput.getText().toString(), 0.0D);
			this.priceScale = AppUtil.getPriceScale(this.priceInput.getText().toString(), this.priceScale);
			this.priceDecimals = (new StringBuilder(String.valueOf(this.priceScale)).toString().length() - 1);
			String priceFormat = String.format("%%.%df", new Object[] { Integer.valueOf(this.priceDecimals) });
			int i = (int)((1.0E-05D + d) * this.priceScale) - 1;
			d = i;
			if (i < 0) {
				d = 0.0D;
			}
			this.priceInput.setText(String.format(priceFormat, new Object[] { Float.valueOf((float)d / this.priceScale) }));
			onEditFocusChanged(this.priceInput, false);
			updateAmount();
		}
	}

	/**
	 * Adds one lot of 100 to the quantity, so 250 becomes 350; a negative parsed value counts as 0
	 * first, so the result is 100.
	 */
	@Override
	public void stepQuantityUp()
	{
		if (!AppUtil.isEmpty(this.stockCode))
		{
			int j = AppUtil.parseInt(this.quantityInput.getText().toString());
			int i = j;
			if (j < 0) {
				i = 0;
			}
			j = i + 100;
			this.quantityInput.setText(String.format("%d", new Object[] { Integer.valueOf(j) }));
			updateAmount();
		}
	}

	/**
	 * Takes 100 off the quantity, and any result below 100 becomes 0, so 250 gives 150, 150 gives
	 * 0 (not 50), and 0 stays 0.
	 */
	@Override
	public void stepQuantityDown()
	{
		if (!AppUtil.isEmpty(this.stockCode))
		{
			int i = AppUtil.parseInt(this.quantityInput.getText().toString()) - 100;
			int j = i;
			if (i < 100) {
				j = 0;
			}
			this.quantityInput.setText(String.format("%d", new Object[] { Integer.valueOf(j) }));
			updateAmount();
		}
	}

	/**
	 * Checks the order and opens a confirmation dialog. Nothing happens while waitingForResult is
	 * set. The price, volume and name are first copied from the views. The order goes on only when
	 * the code confirmed by the last lookup equals stockCode; otherwise a lookup error dialog is
	 * shown. The checks then run in order: empty code, empty price, invalid code, invalid price
	 * and invalid volume. Each failure shows an error dialog with id 941, and an invalid price or
	 * volume also empties the stored value.
	 */
	@Override
	public void submitOrder()
	{
		if (!this.waitingForResult)
		{
			this.entrustPrice = this.priceInput.getText().toString();
			this.entrustVolume = this.quantityInput.getText().toString();
			String str;
			if (this.stockNameLabel == null)
				str = this.stockName;
			else
				str =this.stockNameLabel.getText().toString();
			this.stockName = str;
			if ((!AppUtil.isEmpty(this.confirmedStockCode)) && (this.confirmedStockCode.equals(this.stockCode)))
			{
				if (this.stockCode.equals(""))
				{
					showDialog(941, this.appContext.dialogTitle, "请输入证券代码!", 3);
				}
				else if (this.entrustPrice.equals(""))
				{
					showDialog(941, this.appContext.dialogTitle, "请输入股票价格!", 3);
				}
				else if (!AppUtil.isValidCode(this.stockCode))
				{
					showDialog(941, this.appContext.dialogTitle, "证券代码有误!", 3);
				}
				else if (!AppUtil.isValidAmount(this.entrustPrice, true))
				{
					this.entrustPrice = "";
					showDialog(941, this.appContext.dialogTitle, "价格错误，请重新输入", 3);
				}
				else if (!AppUtil.isValidAmount(this.entrustVolume, true))
				{
					this.entrustVolume = "";
					showDialog(941, this.appContext.dialogTitle, "数量错误，请重新输入!", 3);
				}
				else
				{
					this.appContext.hideKeyboard();
					// Under config padding 2800 the confirm text starts with the customer name
					// line; the account cell comes from accountTable at selectedAccountIndex, so
					// the account grid must be loaded by this point.
					if (AppState.config.padding == 2800) {
						str = new StringBuilder(String.valueOf(AppState.lastJyAddress.customerName)).append("\r\n").toString();
					} else {
						str = "";
					}
					str = new StringBuilder(String.valueOf(str)).append("股东账号：").append(this.accountTable[this.selectedAccountIndex][0]).append("\r\n").append("证券代码：").append(this.stockCode).append("\r\n").append("证券名称：").append(this.stockName).append("\r\n").append("委托价格：").append(this.entrustPrice).append("\r\n").append("委托数量：").append(this.entrustVolume).append("\r\n").append("\r\n").toString();
					// tradeMode is tested before columnIndex, so any tradeMode from 1 to 6 picks
					// dialog 4001 to 4006. Columns 4022 and 4023 are reached only when tradeMode
					// is none of these, and when nothing matches no dialog opens. Odd modes label
					// the confirm button for buying and even modes for selling.
					if (this.tradeMode == 1)
					{
						AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
						showDialog(4001, this.formInfo.name, buildConfirmMessage(str), 0);
					}
					else if (this.tradeMode == 2)
					{
						AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
						showDialog(4002, this.formInfo.name, buildConfirmMessage(str), 0);
					}
					else if (this.tradeMode == 3)
					{
						AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
						showDialog(4003, this.formInfo.name, buildConfirmMessage(str), 0);
					}
					else if (this.tradeMode == 4)
					{
						AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
						showDialog(4004, this.formInfo.name, buildConfirmMessage(str), 0);
					}
					else if (this.tradeMode == 5)
					{
						AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
						showDialog(4005, this.formInfo.name, buildConfirmMessage(str), 0);
					}
					else if (this.tradeMode == 6)
					{
						AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
						showDialog(4006, this.formInfo.name, buildConfirmMessage(str), 0);
					}
					else if (this.formInfo.columnIndex == 4022)
					{
						AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
						showDialog(4022, this.formInfo.name, buildConfirmMessage(str), 0);
					}
					else if (this.formInfo.columnIndex == 4023)
					{
						AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
						showDialog(4023, this.formInfo.name, buildConfirmMessage(str), 0);
					}
				}
			}
			else {
				showDialog(941, this.appContext.dialogTitle, "证券代码信息查询错误!", 3);
			}
		}
	}

	@Override
	public void refreshTitle()
	{
		setTitleBar(this.formInfo.name, "", "");
	}

	/**
	 * Returns {left label, right label, placeholder}. Buy columns 4001, 4003 and 4022 and sell
	 * columns 4002, 4004 and 4023 get a label pair and the "--" placeholder. Columns 4005 and 4006
	 * have only a left label and an empty placeholder. Any other column gets two empty labels with
	 * "--".
	 */
	public String[] getDirectionLabels()
	{
		String leftLabel = "";
		String rightLabel = "";
		String placeholder = "--";
		if ((this.formInfo.columnIndex == 4001) || (this.formInfo.columnIndex == 4003) || (this.formInfo.columnIndex == 4022))
		{
			leftLabel = "普通可买 ";
			rightLabel = "融资可买 ";
		}
		else if ((this.formInfo.columnIndex == 4002) || (this.formInfo.columnIndex == 4004) || (this.formInfo.columnIndex == 4023))
		{
			leftLabel = "普通可卖 ";
			rightLabel = "融券可卖 ";
		}
		else if (this.formInfo.columnIndex == 4005)
		{
			leftLabel = "负债股数 ";
			rightLabel = "";
			placeholder = "";
		}
		else if (this.formInfo.columnIndex == 4006)
		{
			leftLabel = "负债金额 ";
			rightLabel = "";
			placeholder = "";
		}
		return new String[] { leftLabel, rightLabel, placeholder };
	}

	@Override
	protected void applyDarkBackgrounds()
	{
	}

	/**
	 * Vertical gap between views: 5dp wide only under config padding 1602, else zero wide. A
	 * height of 0 becomes -1, LayoutParams.MATCH_PARENT. With withLine set, a 1dp grey line is
	 * centred inside.
	 */
	@Override
	protected View createSpacer(boolean withLine, int height)
	{
		int width = 0;
		if (AppState.config.padding == 1602) {
			width = this.appContext.dpToPx(5);
		}
		if (height == 0) {
			height = -1;
		}
		LinearLayout spacer = new LinearLayout(getContext());
		spacer.setGravity(Gravity.CENTER);
		spacer.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		if (withLine)
		{
			ImageView line = new ImageView(getContext());
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(this.appContext.dpToPx(1), height);
			lineParams.gravity = 17;
			line.setLayoutParams(lineParams);
			line.setBackgroundColor(Color.rgb(43, 43, 43));
			spacer.addView(line);
		}
		return spacer;
	}

	/**
	 * Horizontal divider as wide as the page: under config padding 1602 it is 1dp tall with a line
	 * or 7dp without one; any other config gives it zero height, so it takes no room.
	 */
	@Override
	protected View createDivider(boolean withLine)
	{
		int height;
		if (AppState.config.padding == 1602)
		{
			if (withLine) {
				height = this.appContext.dpToPx(1);
			} else {
				height = this.appContext.dpToPx(7);
			}
		}
		else {
			height = 0;
		}
		LinearLayout divider = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getPageWidth(), height);
		divider.setLayoutParams(params);
		divider.setBackgroundColor(Color.rgb(34, 34, 34));
		divider.setPadding(3 * this.padding, 0, 3 * this.padding, 0);
		if (withLine)
		{
			TextView line = new TextView(divider.getContext());
			params = new LinearLayout.LayoutParams(getPageWidth(), this.appContext.dpToPx(1));
			params.gravity = 17;
			line.setLayoutParams(params);
			line.setBackgroundColor(Color.rgb(43, 43, 43));
			divider.addView(line);
		}
		return divider;
	}

	/**
	 * Coloured horizontal band as wide as the page, 5dp tall under config padding 1602 and zero
	 * tall otherwise.
	 */
	@Override
	protected View createColorSpacer(int color)
	 {
		int height;
		if (AppState.config.padding == 1602) {
			height = this.appContext.dpToPx(5);
		} else {
			height = 0;
		}
		LinearLayout spacer = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getPageWidth(), height);
		spacer.setLayoutParams(params);
		spacer.setBackgroundColor(color);
		return spacer;
	}

	@Override
	protected void updateFundLabels(boolean query, boolean clear)
	{
	}

	/**
	 * A full-width, centred row. Style 3 gets 20dp side padding and one padding of top margin;
	 * since style is 3 in that branch, the inner style test gives 5 and the bottom padding works
	 * out to 10dp. Every other style gets one padding on each side.
	 */
	@Override
	public LinearLayout createRowLayout(int backgroundResId, int style)
	{
		LinearLayout row = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getPageWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = 1;
		row.setLayoutParams(params);
		row.setGravity(Gravity.CENTER);
		if (backgroundResId > 0) {
			row.setBackgroundResource(backgroundResId);
		}
		if (style == 3)
		{
			row.setPadding(this.appContext.dpToPx(20), this.appContext.dpToPx(2), this.appContext.dpToPx(20), this.appContext.dpToPx((style == 2 ? 10 : 5) + 5));
			params.setMargins(0, this.padding, 0, 0);
		}
		else
		{
			row.setPadding(this.padding, this.padding, this.padding, this.padding);
		}
		return row;
	}

	/**
	 * Each focus change first redraws the code field through updateStockInput. For the price field
	 * the border turns yellow on focus and back on blur. On blur, if the field is enabled and
	 * clickable and the column is a dialog code, the fund figures are marked for refresh and the
	 * base onRefresh(true) is called, skipping this class's override, which only reloads the
	 * charts.
	 */
	@Override
	public void onEditFocusChanged(tztEditText editText, boolean hasFocus)
	{
		updateStockInput("onFocusChange");
		if (editText == this.priceInput)
		{
			if (hasFocus) {
				editText.setBackgroundResource(AppUtil.getDrawableId(getContext(), "bg_border_yesllow"));
			} else {
				editText.setBackgroundResource(AppUtil.getDrawableId(getContext(), "bg_border"));
			}
			if ((this.priceInput.isEnabled()) && (this.priceInput.isClickable()) && (!hasFocus) && (isDialogCode(this.formInfo.columnIndex)))
			{
				this.pendingFundRefresh = true;
				super.onRefresh(true);
			}
		}
	}

	/**
	 * Reloads only the charts: the TrendPanel when quote page 1 is showing, and the current trend
	 * page. The null and size checks let this run before the pagers exist.
	 */
	@Override
	public void onRefresh(boolean flag)
	{
		if ((this.quotePageIndex == 1) && (this.quotePages != null) && (this.quotePages.size() > this.quotePageIndex) && ((this.quotePages.get(this.quotePageIndex) instanceof TrendPanel))) {
			((TrendPanel)this.quotePages.get(this.quotePageIndex)).requestData(flag);
		}
		if ((this.trendPages != null) && (this.trendPages.size() > this.trendPageIndex)) {
			((com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.HqTrendLandScapeView)this.trendPages.get(this.trendPageIndex)).requestData(flag);
		}
	}

	/**
	 * Builds the toolbar from rows of {text, id}. Null rows and rows with fewer than two cells are
	 * skipped, but the index still moves on. Only the entry at index 0 gets weight 3 and a
	 * side-coloured shape; the others get weight 2 and a theme background. A button with empty
	 * text stays in place but is invisible. An empty id becomes "0", which is both the tag string
	 * and the parsed view id read by TagActionClickListener. An empty or null table leaves the
	 * toolbar as it was.
	 */
	@Override
	public void addButtonRow(String[][] buttons)
	{
		if ((buttons == null) || (buttons.length <= 0)) {
			return;
		}
		this.toolbarLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.buttonSize + 20);
		this.toolbarLayout.setLayoutParams(params);
		this.toolbarLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.toolbarLayout.setGravity(Gravity.TOP);
		this.toolbarLayout.setTag("tzttradetoolbarlayout");
		int i = 0;
		while (i < buttons.length)
		{
			String[] entry = buttons[i];
			if ((entry != null) && (entry.length >= 2))
			{
				String str = entry[0];
				if (AppUtil.isEmpty(str)) {
					str = "";
				}
				Button button = new Button(getContext());
				button.setText(str);
				button.setTextColor(-1);
				params = new LinearLayout.LayoutParams(0, this.buttonSize + this.appContext.dpToPx(4));
				button.setTextSize(this.appContext.pageIndex + 2);
				button.setGravity(Gravity.CENTER);
				int leftMargin;
				if (i != 0)
					leftMargin = this.padding;
				else
					leftMargin = 0;
				params.setMargins(leftMargin, 0, 0, 0);
				if (i == 0) {
					params.weight = 3.0F;
					String shapeName;
					// Columns 4003 and 4004 have their own shapes; any other column uses the buy
					// shape when its suffix is "1" (4001, 4005, 4022) and the sell shape
					// otherwise.
					switch (this.formInfo.columnIndex)
					{
					case 4003:
						shapeName = "tzt_gjsc_rzbuy_btn_shape";
						break;
					case 4004:
						shapeName = "tzt_gjsc_rqsell_btn_shape";
						break;
					default:
						if (getDirectionSuffix().equals("1"))
							shapeName = "tzt_gjsc_buy_btn_shape";
						else {
							shapeName = "tzt_gjsc_sell_btn_shape";
						}
					}
					button.setBackgroundResource(AppUtil.getDrawableId(getContext(), shapeName));
				} else {
					params.weight = 2.0F;
					if (AppSettings.getTheme() == 0) {
						button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "blue_hover"));
					} else {
						button.setBackgroundColor(AppUtil.buttonColor);
					}
				}
				if (AppUtil.isEmpty(str)) {
					button.setVisibility(INVISIBLE);
				}
				button.setLayoutParams(params);
				str = entry[1];
				if (AppUtil.isEmpty(str)) {
					str = "0";
				}
				button.setTag(str);
				button.setId(AppUtil.parseInt(str));
				button.setOnClickListener(new TagActionClickListener(this));
				this.toolbarLayout.addView(button);
			}
			i += 1;
		}
		updateActionButton();
	}

	/**
	 * Creates the action button on the first call and appends it to toolbarLayout, so
	 * toolbarLayout must already exist. Later calls only change the drawable. The buy and sell
	 * columns without a drawable of their own share the "off" image, 4003 and 4004 get their own,
	 * and every other column hides the button with GONE.
	 */
	public void updateActionButton()
	{
		if (this.actionButton == null)
		{
			this.actionButton = new Button(getContext());
			this.actionButton.setText("");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.buttonSize + this.appContext.dpToPx(4), this.buttonSize + this.appContext.dpToPx(4));
			params.setMargins(0, -this.appContext.dpToPx(2), 0, 0);
			this.actionButton.setLayoutParams(params);
			this.actionButton.setOnClickListener(new CodeSwitchClickListener(this));
			this.toolbarLayout.addView(this.actionButton);
		}
		String drawableName;
		switch (this.formInfo.columnIndex)
		{
		case 4001:
		case 4002:
		case 4022:
		case 4023:
			drawableName = "tzt_rzrq_buybtn_off";
			break;
		case 4003:
			drawableName = "tzt_rzrq_buybtn_on1";
			break;
		case 4004:
			drawableName = "tzt_rzrq_buybtn_on0";
			break;
		default:
			drawableName = "";
			break;
		}
		if (!AppUtil.isEmpty(drawableName)) {
			this.actionButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), drawableName));
		} else {
			this.actionButton.setVisibility(GONE);
		}
	}

	/**
	 * Suffix added to the arrow drawable names in buildInputSection, so column 4003 uses
	 * "tzt_arrowdown3". It is "1" for 4001, 4005 and 4022, "0" for 4002, 4006 and 4023, "3" for
	 * 4003 and "2" for 4004. Any other column gives "", and buildInputSection then shows no
	 * target-stock shape.
	 */
	public String getDirectionSuffix()
	{
		String suffix = "";
		switch (this.formInfo.columnIndex)
		{
		default:
			suffix = "";
			break;
		case 4005:
		case 4022:
		case 4001:
			suffix = "1";
			break;
		case 4006:
		case 4023:
		case 4002:
			suffix = "0";
			break;
		case 4003:
			suffix = "3";
			break;
		case 4004:
			suffix = "2";
		}
		return suffix;
	}

	/**
	 * Picks the builder for each action, and clears orderInProgress first for every request.
	 * Actions 428 and 429 go to buildOrderBody, and 7108 and 407 have their own builders. 402, 406
	 * and 408 use the account builder only for tradeMode 5 with repayQueryMode 0 outside config
	 * paddings 1300 and 1202, else the repay builder. Any other action goes to the base class.
	 */
	@Override
	public byte[] buildRequestBody(LinkRequest request)
	{
		this.orderInProgress = false;
		byte[] body;
		switch (request.action)
		{
		default:
			body = super.buildRequestBody(request);
			break;
		case 428:
		case 429:
			body = buildOrderBody(request);
			break;
		case 402:
		case 406:
		case 408:
			if ((this.tradeMode == 5) && (AppState.config.repayQueryMode == 0) && (AppState.config.padding != 1300) && (AppState.config.padding != 1202)) {
				body = buildAccountRequest(request);
			} else {
				body = buildRepayRequest(request);
			}
			break;
		case 7108:
			body = buildHoldingRequest(request);
			break;
		case 407:
			body = buildStockRequest(request);
			break;
		}
		return body;
	}

	/**
	 * Shortens a positive whole amount with a unit suffix; the fraction is dropped first.
	 * 123456789.5 becomes "123456789", then "1.23456789" with 亿, cut to 2 decimals as "1.23" and
	 * shown as "1.23亿". 25000 becomes "2.5000" with 万 and then "2.50万". Extra digits are cut, not
	 * rounded. A negative amount comes back as its whole part, and zero comes back as "0" with no
	 * unit.
	 */
	@Override
	public String formatAmount(String amount, int decimals)
	{
		if (AppUtil.isEmpty(amount)) {
			return "";
		}
		if (amount.indexOf(".") > 0) {
			amount = amount.substring(0, amount.indexOf("."));
		}  
		if ((amount.indexOf("-") >= 0) && (AppUtil.parseInt(amount) < 0)) {
			return amount;
		}  
		long l = Long.parseLong(amount);
		int isDigit = 0;
		String unit = "";
		if (l > 0L)
		{
			// The tests are strict, so exactly 100000000 goes to the 万 branch and is shown as
			// 10000 万.
			if (Math.abs((float)l) > 100000000.0F)
			{
				unit = "亿";
				amount = amount.substring(0, amount.length() - 8) + "." + amount.substring(amount.length() - 8, amount.length());
				isDigit = 1;
			}
			else if (Math.abs((float)l) > 10000.0F)
			{
				unit = "万";
				amount = amount.substring(0, amount.length() - 4) + "." + amount.substring(amount.length() - 4, amount.length());
				isDigit = 1;
			}
			if ((amount.indexOf(".") > 0) && (decimals < amount.substring(amount.indexOf(".") + 1).length())) {
				amount = amount.substring(0, amount.indexOf(".") + 1 + decimals);
			} 
			float f = AppUtil.parseFloat(amount);
			// Unscaled amounts (10000 or less) are always shown with no decimals, whatever
			// `decimals` was, so 500 comes back as "500".
			if (isDigit == 0) {
				decimals = 0;
			} 
			if (decimals > 0) {
				amount = "0.";
			} else {
				amount = "0";
			} 
			isDigit = 0;
			// This builds a DecimalFormat pattern of "0." followed by `decimals` zeros, or "0" when
			// there are no decimals. The leading "0" keeps a digit before the point, and line 814
			// covers a result that still starts with ".".
			while (isDigit < decimals)
			{
				amount = amount + "0";
				isDigit += 1;
			}
			amount = new DecimalFormat(amount).format(f);
			if (amount.startsWith(".")) {
				amount = "0" + amount;
			} 
		} 
		return amount + unit;
	} 

	/**
	 * Synchronized, so two responses are never handled on this object at the same time. A 407
	 * answer goes to acceptResponse. A 428 or 429 answer is parsed and the quote page is shown
	 * again on the UI thread, because this may run off that thread. A failure in onDataRefresh is
	 * only logged, so requestRefresh still runs.
	 */
	@Override
	public synchronized void onResponse(LinkRequest request)
	{
		// Only 407, 428 and 429 go on to redraw and refresh here. Every other action is passed to
		// the base class and returns early, skipping postLinkRequest.
		switch (request.action)
		{
		case 407:
			acceptResponse(request);
			break;
		case 428:
		case 429:
			parseQuoteResponse(request);
			AppState.activity.runOnUiThread(new ShowQuotePageRunnable(this));
			break;
		default:
			super.onResponse(request);
			return;
		}
		postLinkRequest(request);
		try
		{
			onDataRefresh();
		}
		catch (Exception e)
		{
			Log.e("error", Log.getStackTraceString(e));
		}
		requestRefresh();
	}

	/**
	 * This class's watcher is added before the base watcher, so it is told of each text change
	 * first.
	 */
	@Override
	public void addTextWatcher(tztEditText editText)
	{
		editText.addTextChangedListener(new InputTextWatcher(this, editText));
		super.addTextWatcher(editText);
	}

	/**
	 * After the base class accepts the retry, this clears the stock, price, volume, pending name
	 * and every quote cell. The code field is emptied on the UI thread, and an action-0 request is
	 * posted so the screen redraws. When the base declines, nothing is reset.
	 */
	@Override
	public boolean handleRetry(int paramInt1, int paramInt2, int paramInt3)
	{
		boolean handled = super.handleRetry(paramInt1, paramInt2, paramInt3);
		if (handled)
		{
			this.stockCode = "";
			this.entrustPrice = "";
			this.entrustVolume = "";
			this.pendingStockName = "";
			resetFields();
			AppState.activity.runOnUiThread(new ClearStockCodeRunnable(this));
			resetInputState();
			if (this.quoteTable != null)
			{
				int k = 0;
				while (k < this.quoteTable.length)
				{
					int j = 0;
					while (j < this.quoteTable[0].length)
					{
						this.quoteTable[k][j] = "";
						j += 1;
					}
					k += 1;
				}
			}
			try
			{
				postLinkRequest(new LinkRequest(0, 0, null));
			}
			catch (Exception e)
			{
				// a failed redraw is ignored here
			}
		}
		return handled;
	}

	/**
	 * Content and anchor both take the same pageRect object, so this page uses the whole page with
	 * no inset.
	 */
	@Override
	public void updateLayoutSize() {
		this.contentRect = this.pageRect;
		this.anchorRect = this.pageRect;
	}

	/**
	 * Fills in a title only when the form has none. Config padding 1602 is checked before 1300,
	 * and other configs fall back to the longer 4001 and 4002 names. Columns outside the list keep
	 * the empty name. The title bar is set again either way.
	 */
	@Override
	public void updateTitle()
	{
		if (AppUtil.isEmpty(this.formInfo.name))
		{
			boolean bool = false;
			if (AppState.config.padding == 1300) {
				bool = true;
			}
			switch (this.formInfo.columnIndex)
			{
			case 4001:
				if (AppState.config.padding == 1602) {
					this.formInfo.name = "担保买入";
				} else if (bool) {
					this.formInfo.name = "买入";
				} else {
					this.formInfo.name = "普通买入";
				}
				break;
			case 4002:
				if (AppState.config.padding == 1602) {
					this.formInfo.name = "担保卖出";
				} else if (bool) {
					this.formInfo.name = "卖出";
				} else {
					this.formInfo.name = "普通卖出";
				}
				break;
			case 4003:
				this.formInfo.name = "买入";
				break;
			case 4004:
				this.formInfo.name = "卖出";
				break;
			case 4005:
				this.formInfo.name = "买券还券";
				break;
			case 4006:
				this.formInfo.name = "卖券还款";
				break;
			case 4022:
				this.formInfo.name = "买入";
				break;
			case 4023:
				this.formInfo.name = "卖出";
				break;
			default:
				break;
			}
		}
		refreshTitle();
	}

	/**
	 * A completed request that is not local resets quoteLoaded and moves focus to the quantity
	 * field. After the base class runs, the limit-up and limit-down texts and colours come from
	 * cells [1][1] and [1][3], so the quote table needs two rows of at least four cells and the
	 * limit views must exist. The fund row then shows each label followed by its value, for
	 * example the left label and "1200股". Last, the TrendPanel on page 1 is moved to the current
	 * stock.
	 */
	@Override
	public void onRequestComplete(LinkRequest request)
	{
		if (!request.isLocal)
		{
			this.quoteLoaded = false;
			focusQuantityInput();
		}
		super.onRequestComplete(request);
		if (this.quoteTable != null)
		{
			this.limitUpValue.setText(this.quoteTable[1][1]);
			this.limitUpValue.setTextColor(this.quoteColorGrid[1][1]);
			this.limitDownValue.setText(this.quoteTable[1][3]);
			this.limitDownValue.setTextColor(this.quoteColorGrid[1][3]);
		}
		String[] labels = getDirectionLabels();
		String leftLabel = labels[0];
		String rightLabel = labels[1];
		if (this.availableValue != null) {
			this.availableValue.setText(leftLabel + this.普通可买);
		}
		if (this.sellableText != null) {
			this.sellableText.setText(rightLabel + this.普通可卖);
		}
		if ((this.quotePageIndex == 1) && (this.quotePages != null) && (this.quotePages.size() > this.quotePageIndex) && ((this.quotePages.get(this.quotePageIndex) instanceof TrendPanel))) {
			((TrendPanel)this.quotePages.get(this.quotePageIndex)).setStock(new MatchKey(this.stockCode, 0), 0);
		}
	}

	/**
	 * Sends the requests for the current column and sets waitingForResult, which blocks
	 * submitOrder. When no order is under way, the layout is built if needed, and an empty code
	 * triggers the base onRefresh(). If a code is known, a buy column sends two 428 requests
	 * tagged "1" and "3", and a sell column two 429 requests tagged "2" and "4". Column 4005 sends
	 * one untagged 428, and 4006 sends a 429 and a 407. With no code only refreshRecords runs.
	 * During an order a 400 request (477 in stock repay mode for 4006) is built with sending
	 * disabled.
	 */
	@Override
	public void prepareOrderRequest(boolean isLocal)
	{
		this.quoteLoaded = false;
		this.waitingForResult = true;
		LinkRequest request = null;
		LinkRequest firstRequest;
		LinkRequest secondRequest;
		switch (this.formInfo.columnIndex)
		{
		case 4001:
			if (!this.orderInProgress)
			{
				if (this.accountRow == null) {
					buildLayout();
				}
				if (AppUtil.isEmpty(this.stockCode)) {
					onRefresh();
				}
				if (!AppUtil.isEmpty(this.stockCode))
				{
					// Tag "1" fills 普通可买 in parseAccountGrid and becomes Direction "B" with
					// CREDITTYPE "1" in buildOrderBody; tag "3" on the second request fills 普通可卖
					// instead.
					firstRequest = new LinkRequest(428, 1, this, 1);
					firstRequest.pendingMessage = "1";
					if (firstRequest != null)
					{
						firstRequest.isLocal = isLocal;
						firstRequest.onSendDone();
					}
					secondRequest = new LinkRequest(428, 1, this, 1);
					secondRequest.pendingMessage = "3";
					if (secondRequest != null)
					{
						secondRequest.isLocal = isLocal;
						secondRequest.onSendDone();
					}
					return;
				}
				refreshRecords();
				return;
			}
			request = new LinkRequest(400, 1, this, 1);
			request.sendEnabled = false;
			break;
		case 4002:
			if (!this.orderInProgress)
			{
				if (this.accountRow == null) {
					buildLayout();
				}
				if (AppUtil.isEmpty(this.stockCode)) {
					onRefresh();
				}
				if (!AppUtil.isEmpty(this.stockCode))
				{
					// Sell columns use tag "2" for 普通可买 and tag "4" for 普通可卖; both build with
					// Direction "S".
					firstRequest = new LinkRequest(429, 1, this, 1);
					firstRequest.pendingMessage = "2";
					if (firstRequest != null)
					{
						firstRequest.isLocal = isLocal;
						firstRequest.onSendDone();
					}
					secondRequest = new LinkRequest(429, 1, this, 1);
					secondRequest.pendingMessage = "4";
					if (secondRequest != null)
					{
						secondRequest.isLocal = isLocal;
						secondRequest.onSendDone();
					}
					return;
				}
				refreshRecords();
				return;
			}
			request = new LinkRequest(400, 1, this, 1);
			request.sendEnabled = false;
			break;
		case 4003:
			if (!this.orderInProgress)
			{
				if (this.accountRow == null) {
					buildLayout();
				}
				if (AppUtil.isEmpty(this.stockCode)) {
					onRefresh();
				}
				if (!AppUtil.isEmpty(this.stockCode))
				{
					firstRequest = new LinkRequest(428, 1, this, 1);
					firstRequest.pendingMessage = "1";
					if (firstRequest != null)
					{
						firstRequest.isLocal = isLocal;
						firstRequest.onSendDone();
					}
					secondRequest = new LinkRequest(428, 1, this, 1);
					secondRequest.pendingMessage = "3";
					if (secondRequest != null)
					{
						secondRequest.isLocal = isLocal;
						secondRequest.onSendDone();
					}
					return;
				}
				refreshRecords();
				// Under config paddings 1500 and 1502 only, this column also asks for holdings
				// with action 7108 when no code is set.
				if ((AppState.config.padding != 1500) && (AppState.config.padding != 1502)) {
					return;
				}
				firstRequest = new LinkRequest(7108, 1, this, 1);
				if (firstRequest != null)
				{
					firstRequest.isLocal = isLocal;
					firstRequest.onSendDone();
				}
				return;
			}
			request = new LinkRequest(400, 1, this, 1);
			request.sendEnabled = false;
			break;
		case 4004:
			if (!this.orderInProgress)
			{
				if (this.accountRow == null) {
					buildLayout();
				}
				if (AppUtil.isEmpty(this.stockCode)) {
					onRefresh();
				}
				if (!AppUtil.isEmpty(this.stockCode))
				{
					firstRequest = new LinkRequest(429, 1, this, 1);
					firstRequest.pendingMessage = "2";
					if (firstRequest != null)
					{
						firstRequest.isLocal = isLocal;
						firstRequest.onSendDone();
					}
					secondRequest = new LinkRequest(429, 1, this, 1);
					secondRequest.pendingMessage = "4";
					if (secondRequest != null)
					{
						secondRequest.isLocal = isLocal;
						secondRequest.onSendDone();
					}
					return;
				}
				refreshRecords();
				if ((AppState.config.padding != 1500) && (AppState.config.padding != 1502)) {
					return;
				}
				firstRequest = new LinkRequest(7108, 1, this, 1);
				if (firstRequest != null)
				{
					firstRequest.isLocal = isLocal;
					firstRequest.onSendDone();
				}
				return;
			}
			request = new LinkRequest(400, 1, this, 1);
			request.sendEnabled = false;
			break;
		case 4005:
			if (!this.orderInProgress)
			{
				if (this.accountRow == null) {
					buildLayout();
				}
				if (AppUtil.isEmpty(this.stockCode)) {
					onRefresh();
				}
				if (!AppUtil.isEmpty(this.stockCode))
				{
					// This request leaves the switch through break, so it is sent by the shared
					// step at the end with the given isLocal.
					request = new LinkRequest(428, 1, this, 1);
					break;
				}
				refreshRecords();
				return;
			}
			request = new LinkRequest(400, 1, this, 1);
			request.sendEnabled = false;
			break;
		case 4006:
			if (!this.orderInProgress)
			{
				if (this.accountRow == null) {
					buildLayout();
				}
				if (AppUtil.isEmpty(this.stockCode)) {
					onRefresh();
				}
				if (!AppUtil.isEmpty(this.stockCode))
				{
					firstRequest = new LinkRequest(429, 1, this, 1);
					if (firstRequest != null)
					{
						firstRequest.isLocal = isLocal;
						firstRequest.onSendDone();
					}
					secondRequest = new LinkRequest(407, 1, this, 1);
					if (secondRequest != null)
					{
						secondRequest.isLocal = isLocal;
						secondRequest.onSendDone();
					}
					return;
				}
				refreshRecords();
				return;
			}
			if (isStockRepayMode())
			{
				request = new LinkRequest(477, 1, this, 1);
				request.sendEnabled = false;
				break;
			}
			request = new LinkRequest(400, 1, this, 1);
			request.sendEnabled = false;
			break;
		case 4022:
			if (!this.orderInProgress)
			{
				if (this.accountRow == null) {
					buildLayout();
				}
				if (AppUtil.isEmpty(this.stockCode)) {
					onRefresh();
				}
				if (!AppUtil.isEmpty(this.stockCode))
				{
					firstRequest = new LinkRequest(428, 1, this, 1);
					firstRequest.pendingMessage = "1";
					if (firstRequest != null)
					{
						firstRequest.isLocal = isLocal;
						firstRequest.onSendDone();
					}
					secondRequest = new LinkRequest(428, 1, this, 1);
					secondRequest.pendingMessage = "3";
					if (secondRequest != null)
					{
						secondRequest.isLocal = isLocal;
						secondRequest.onSendDone();
					}
					return;
				}
				refreshRecords();
				return;
			}
			request = new LinkRequest(400, 1, this, 1);
			request.sendEnabled = false;
			break;
		case 4023:
			if (!this.orderInProgress)
			{
				if (this.accountRow == null) {
					buildLayout();
				}
				if (AppUtil.isEmpty(this.stockCode)) {
					onRefresh();
				}
				if (!AppUtil.isEmpty(this.stockCode))
				{
					firstRequest = new LinkRequest(429, 1, this, 1);
					firstRequest.pendingMessage = "2";
					if (firstRequest != null)
					{
						firstRequest.isLocal = isLocal;
						firstRequest.onSendDone();
					}
					secondRequest = new LinkRequest(429, 1, this, 1);
					secondRequest.pendingMessage = "4";
					if (secondRequest != null)
					{
						secondRequest.isLocal = isLocal;
						secondRequest.onSendDone();
					}
					return;
				}
				refreshRecords();
				return;
			}
			request = new LinkRequest(400, 1, this, 1);
			request.sendEnabled = false;
			break;
		default:
			break;
		}
		if (request != null)
		{
			request.isLocal = isLocal;
			request.onSendDone();
		}
	}

	/**
	 * Adds the order parameters to the request itself and returns null on every path. The
	 * pendingMessage tag picks the side: 1, 3 and 5 give Direction "B", 2, 4 and 6 give "S", and
	 * CREDITTYPE repeats the tag. Any other tag goes to the base builder. Action 461 gets only the
	 * paging, code and account fields, while every other action also gets price, direction, check
	 * flag, credit type and PRICETYPE "0".
	 */
	@Override
	protected byte[] buildOrderBody(LinkRequest request)
	{
		try
		{
			int i = AppUtil.parseInt(request.pendingMessage);
			String direction;
			String creditType;
			switch (i)
			{
			case 1:
			case 3:
			case 5:
				direction = "B";
				creditType = "" + i;
				break;
			case 2:
			case 4:
			case 6:
				direction = "S";
				creditType = "" + i;
				break;
			default:
				super.buildOrderBody(request);
				return null;
			}
			request.sendDefault();
			request.addParam("StartPos", "0");
			request.addParam("MaxCount", "100");
			request.addParam("StockCode", this.stockCode);
			request.addParam("WTACCOUNT", "");
			request.addParam("WTACCOUNTTYPE", "");
			switch (request.action)
			{
			case 461:
				break;
			default:
				request.addParam("Price", this.entrustPrice);
				request.addParam("Direction", direction);
				request.addParam("NeedCheck", this.needCheckFlag);
				request.addParam("CREDITTYPE", creditType);
				request.addParam("PRICETYPE", "0");
				break;
			}
		}
		catch (Exception e)
		{
			Log.e("error", Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Input state is reset before the base class closes the page.
	 */
	@Override
	public void closePage()
	{
		resetInputState();
		super.closePage();
	}

	/**
	 * A focused code field gets a 6-character limit and shows the bare code for editing. Otherwise
	 * it gets a 100-character limit and shows "name(code)", for example "name(600000)", or stays
	 * empty with no code. The filter is set before setText because a LengthFilter also trims text
	 * given through setText.
	 */
	@Override
	public void updateStockInput(String flag)
	{
		Object codeInput;
		if (this.stockCodeInput != null) {
			if (this.stockCodeInput.hasFocus())
			{
				codeInput = this.stockCodeInput;
				InputFilter[] filters = new InputFilter[1];
				filters[0] = new InputFilter.LengthFilter(6);
				((tztEditText)codeInput).setFilters(filters);
				this.stockCodeInput.setText(this.stockCode);
			}
			else
			{
				codeInput = this.stockCodeInput;
				InputFilter[] filters = new InputFilter[1];
				filters[0] = new InputFilter.LengthFilter(100);
				((tztEditText)codeInput).setFilters(filters);
				if (!AppUtil.isEmpty(this.stockCode)) {
					this.stockCodeInput.setText(this.stockName + "(" + this.stockCode + ")");
				} else {
					this.stockCodeInput.setText("");
				}
			}
		}
		Logger.log("setCountTextView", "flag=" + flag);
	}

	/**
	 * Adds the holdings query to the request: the account from the last trade login and up to 1000
	 * rows, filtered by stock code only when one is set. It returns null, and a failure is only
	 * logged.
	 */
	@Override
	protected byte[] buildHoldingRequest(LinkRequest request)
	{
		try
		{
			request.sendDefault();
			request.addParam("account", AppState.lastJyAddress.account);
			request.addParam("StartPos", "0");
			request.addParam("MaxCount", "1000");
			if (!AppUtil.isEmpty(this.stockCode)) {
				request.addParam("StockCode", this.stockCode);
			}
		}
		catch (Exception e)
		{
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * An empty price leaves the price field as it is.
	 */
	@Override
	public void onFlagEvent(String price)
	 {
		if (!AppUtil.isEmpty(price)) {
			this.priceInput.setText(price);
		}
	}

	/**
	 * Reads a 407 answer. The grid is split into MaxCount rows and the header row is dropped by
	 * copying rows 1 to n into a new array of n-1 rows; if that copy throws, the rows are kept as
	 * split. From the first data row, 普通可买 comes from the FZZJEIndex column, or ZZJEIndex when
	 * that is missing, and availableVolume from NOWCURINDEX. A missing index (-1) throws, is
	 * caught, and leaves any later field unchanged. It always returns true.
	 */
	@Override
	protected boolean acceptResponse(LinkRequest request)
	{
		this.formInfo.itemCount = request.answerData.getInt("MaxCount");
		String grid = request.answerData.getString("Grid");
		if (grid != null)
		{
			int[] dims = new int[2];
			String[][] rows = LinkRequest.splitLines(grid, this.formInfo.itemCount);
			try
			{
				SessionState info = this.formInfo;
				dims[0] = rows.length - 1;
				dims[1] = rows[0].length;
				info.cellTexts = ((String[][])Array.newInstance(String.class, dims));
				System.arraycopy(rows, 1, this.formInfo.cellTexts, 0, rows.length - 1);
			}
			catch (Exception e)
			{
				this.formInfo.cellTexts = rows;
			}
			try
			{
				int j = request.answerData.getIntOrDefault("FZZJEIndex", -1);
				int i = j == -1 ? request.answerData.getIntOrDefault("ZZJEIndex", -1) : j;
				this.普通可买 = this.formInfo.cellTexts[0][i];
				int k = request.answerData.getIntOrDefault("NOWCURINDEX", -1);
				this.availableVolume = this.formInfo.cellTexts[0][k];
			}
			catch (Exception e) {}
		}
		return true;
	}

	/**
	 * The request tag picks the field: 1, 2, 5 and 6 write 普通可买, 3 and 4 write 普通可卖, and any other
	 * tag goes to the base class. When MaxCount is 0 or less, that field is emptied. Otherwise the
	 * grid is split into as many rows as it has carriage returns, and the header row is dropped
	 * when there is more than one. Under config paddings 1500 and 1502, columns 4002 and 4006 send
	 * a local 403 query for the current code instead of reading the count.
	 */
	@Override
	public boolean parseAccountGrid(LinkRequest request)
	{
		boolean bool = true;
		boolean isBuy;
		switch (AppUtil.parseInt(request.pendingMessage))
		{
		case 1:
		case 2:
		case 5:
		case 6:
			isBuy = true;
			break;
		case 3:
		case 4:
			isBuy = false;
			break;
		default:
			return super.parseAccountGrid(request);
		}
		if (request.answerData.getInt("MaxCount") <= 0)
		{
			if (isBuy)
				this.普通可买 = "";
			else
				this.普通可卖 = "";
		}
		else
		{
			String grid = request.answerData.getString("Grid");
			if (grid != null)
			{
				int lineCount = LinkRequest.countChar(grid, '\r');
				this.accountTable = LinkRequest.splitLines(grid, lineCount);
				if (lineCount > 1)
				{
					String[][] rows = (String[][])Array.newInstance(String.class, new int[] { this.accountTable.length - 1, this.accountTable[0].length });
					System.arraycopy(this.accountTable, 1, rows, 0, this.accountTable.length - 1);
					this.accountTable = rows;
				}
				switch (this.formInfo.columnIndex)
				{
				case 4002:
				case 4006:
					if ((AppState.config.padding == 1500) || (AppState.config.padding == 1502))
					{
						this.queryStockCode = this.stockCode;
						this.selectedRowIndex = 0;
						this.availableVolume = "";
						LinkRequest stockQuery = new LinkRequest(403, 1, this, 1);
						stockQuery.sendEnabled = false;
						stockQuery.isLocal = true;
						stockQuery.onSendDone();
						return bool;
					}
					break;
				default:
					break;
				}
				// Column 2 of the selected account row holds the quantity, shown with the "股"
				// suffix. availableVolume is copied only when tradeMode matches this side. If the
				// grid has fewer than three columns, accountTable is set to null.
				if (this.selectedAccountIndex < this.accountTable.length) {
					if ((this.accountTable != null) && (this.accountTable.length > 0) && (this.accountTable[0] != null) && (this.accountTable[0].length > 2))
					{
						if (isBuy)
						{
							this.普通可买 = (this.accountTable[this.selectedAccountIndex][2] + "股");
							if ((this.tradeMode == 1) || (this.tradeMode == 2) || (this.tradeMode == 5) || (this.tradeMode == 6)) {
								this.availableVolume = this.accountTable[this.selectedAccountIndex][2];
							}
						}
						else
						{
							this.普通可卖 = (this.accountTable[this.selectedAccountIndex][2] + "股");
							if ((this.tradeMode == 3) || (this.tradeMode == 4)) {
								this.availableVolume = this.accountTable[this.selectedAccountIndex][2];
							}
						}
						Logger.log("queryParse", "nBuy=" + isBuy + ";j.action=" + request.action + ";Value=" + this.accountTable[this.selectedAccountIndex][2]);
					}
					else
					{
						this.accountTable = null;
					}
				}
			}
		}
		return bool;
	}

	/**
	 * Reads the bottom button table from the traderzrq_traderighthq setting into buttonData, which
	 * setPageActive also divides by, and builds the row in gridContainer.
	 */
	public void buildBottomPanel(int paramInt)
	{
		this.gridContainer = new LinearLayout(getContext());
		this.gridContainer.setOrientation(LinearLayout.VERTICAL);
		this.gridContainer.setLayoutParams(new LinearLayout.LayoutParams(this.bottomPanelBounds.getWidth(), this.bottomPanelBounds.getHeight()));
		this.buttonData = AppUtil.parseTable(AppState.getSystemSettings().getValue("traderzrq_traderighthq", 6));
		buildButtonRow(this.buttonData, this.gridContainer, paramInt);
	}

	/**
	 * Fills the container with an inner row inset by 1dp at the sides and top, and 4dp shorter
	 * than the panel, so the theme-coloured container shows as a border. Each button is the panel
	 * width divided by the button count, and the last one is 2dp narrower; with a 600px panel, 3
	 * buttons and 1dp = 2px, that gives 200, 200 and 196. The weight of 1 shares out any space
	 * left over.
	 */
	public void buildButtonRow(String[][] buttons, LinearLayout container, int paramInt)
	{
		if (buttons == null) {
			return;
		}
		int i;
		if (buttons.length > 0)
		{
			if (container != null)
			{
				int color;
				if (AppSettings.getTheme() == 0) {
					color = -12894398;
				} else {
					color = -2171170;
				}
				container.setBackgroundColor(color);
				container.removeAllViews();
				i = this.appContext.dpToPx(1);
				LinearLayout buttonsLayout = new LinearLayout(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.bottomPanelBounds.getWidth() - i * 2, this.bottomPanelBounds.getHeight() - i * 4);
				params.setMargins(i, i, i, 0);
				buttonsLayout.setLayoutParams(params);
				buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
				buttonsLayout.setBackgroundColor(AppUtil.backgroundColor);
				paramInt = 0;
				while (paramInt < buttons.length)
				{
					String[] entry = buttons[paramInt];
					if ((entry != null) && (entry.length >= 2))
					{
						int j = AppUtil.parseInt(entry[1]);
						int k = this.bottomPanelBounds.getWidth() / buttons.length;
						int m;
						if (buttons.length - 1 == paramInt) {
							m = i * 2;
						} else {
							m = 0;
						}
						params = new LinearLayout.LayoutParams(k - m, LinearLayout.LayoutParams.MATCH_PARENT);
						params.weight = 1.0F;
						params.gravity = 17;
						Button button = createButton(entry[0], k - m, 0);
						button.setLayoutParams(params);
						button.setTextSize(this.appContext.pageIndex);
						button.setTag(Integer.valueOf(j));
						button.setId(paramInt);
						button.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
						button.setOnClickListener(this.gridClickListener);
						if (AppSettings.getTheme() == 0) {
							color = -15262946;
						} else {
							color = AppUtil.backgroundColor;
						}
						button.setBackgroundColor(color);
						if (paramInt == 0)
						{
							button.setTextColor(this.textColorHighlight);
							button.setTextSize(this.appContext.pageIndex + 2);
						}
						else
						{
							button.setTextColor(this.textColorNormal);
							button.setTextSize(this.appContext.pageIndex);
						}
						buttonsLayout.addView(button);
					}
					paramInt += 1;
				}
				container.addView(buttonsLayout);
				// The indicator strip is added only the first time, so refilling the row keeps the
				// existing indicator.
				if (this.sortIndicator == null)
				{
					LinearLayout indicatorLayout = new LinearLayout(getContext());
					params = new LinearLayout.LayoutParams(this.bottomPanelBounds.getWidth() - i * 2, i * 2);
					params.setMargins(i, 0, i, i);
					indicatorLayout.setLayoutParams(params);
					indicatorLayout.setBackgroundColor(AppUtil.backgroundColor);
					this.sortIndicator = new ImageView(getContext());
					params = new LinearLayout.LayoutParams(this.bottomPanelBounds.getWidth() / buttons.length, LinearLayout.LayoutParams.MATCH_PARENT);
					paramInt = (this.bottomPanelBounds.getWidth() / buttons.length - this.bottomPanelBounds.getWidth() / buttons.length) / 2;
					params.setMargins(paramInt, 0, paramInt, 0);
					this.sortIndicator.setLayoutParams(params);
					this.sortIndicator.setBackgroundColor(this.textColorHighlight);
					indicatorLayout.addView(this.sortIndicator);
					container.addView(indicatorLayout);
				}
			}
		}
	}

	/**
	 * Places the indicator under the button for trendPageIndex: with a 600px panel, 3 buttons and
	 * index 1, it sits at 600 * 1 / 3 = 200px. The start and end of the move are the same, so it
	 * jumps there with no slide, and fillAfter keeps it in place after the 100ms run.
	 */
	@Override
	public void setPageActive(boolean active)
	{
		super.setPageActive(active);
		if (this.sortIndicator != null)
		{
			Animation animation = new TranslateAnimation(this.bottomPanelBounds.getWidth() * this.trendPageIndex / this.buttonData.length, this.bottomPanelBounds.getWidth() * this.trendPageIndex / this.buttonData.length, 0.0F, 0.0F);
			animation.setFillAfter(true);
			animation.setDuration(100L);
			this.sortIndicator.startAnimation(animation);
		}
	}

	/**
	 * Every column other than 4002, 4004 and 4023 returns false, and so do those sell columns when
	 * target stock is disabled.
	 */
	public boolean checkTradeAllowed(View view, boolean checkOnly)
	{
		boolean bool = true;
		switch (this.formInfo.columnIndex)
		{
		default:
			break;
		case 4002:
		case 4004:
		case 4023:
			// This returns true only for sell columns, with target stock enabled, when called with
			// checkOnly true. With false, it opens page 4037 and returns false.
			if (AppState.config.targetStockEnabled) {
				if (!checkOnly) {
					setPendingPage(4037, true);
					break;
				}
				return bool;
			}
			break;
		}
		return false;
	}

	/**
	 * Builds the input section from top to bottom: the code row, the price row with arrows, the
	 * limit-up and limit-down row, the fund row, the quantity row, the radio row, and then the
	 * toolbar from loadButtons. Column 4005 leaves out the fund row and the radio buttons. Price
	 * and quantity can start from the PARAM_STOCKPRICE and PARAM_STOCKCOUNT values, and a preset
	 * count is also stored as entrustVolume.
	 */
	public void buildInputSection()
	{
		LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(this.panelWidth, this.panelHeight);
		sectionParams.rightMargin = this.padding;
		this.inputSectionLayout = new LinearLayout(getContext());
		this.inputSectionLayout.setOrientation(LinearLayout.VERTICAL);
		this.inputSectionLayout.setLayoutParams(sectionParams);
		this.inputSectionLayout.setGravity(49);
		this.inputSectionLayout.setPadding(this.padding, this.padding, this.padding, 0);
		this.inputSectionLayout.setBackgroundColor(AppUtil.backgroundColor);
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, this.buttonSize);
		inputParams.setMargins(this.padding, 0, this.padding, 0);
		inputParams.weight = 1.0F;
		LinearLayout codeRowLayout = new LinearLayout(getContext());
		codeRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		codeRowLayout.setGravity(49);
		codeRowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.buttonSize));
		this.stockCodeInput = new tztEditText(getContext(), this);
		this.stockCodeInput.setGravity(Gravity.CENTER);
		this.stockCodeInput.setTextSize(this.appContext.pageIndex);
		this.stockCodeInput.bindHelper(this, this.stockCodeInput);
		this.stockCodeInput.setHint("证券代码");
		this.stockCodeInput.setBackgroundResource(AppUtil.getDrawableId(getContext(), "bg_border"));
		applyInputStyle(this.stockCodeInput);
		if (!AppUtil.isEmpty(this.stockCode)) {
			this.stockCodeInput.setText(this.stockCode);
		}
		this.stockCodeInput.setOnTouchListener(new StockCodeTouchListener(this));
		this.stockCodeInput.setFocusable(true);
		this.stockCodeInput.setFocusableInTouchMode(true);
		// The code field takes focus during the build, so its first updateStockInput applies the
		// 6-character limit.
		this.stockCodeInput.requestFocus();
		int i;
		if (!checkTradeAllowed(null, true)) {
			i = 0;
		} else {
			i = 1;
		}
		setFocusListener(this.stockCodeInput);
		addTextWatcher(this.stockCodeInput);
		// When the target-stock button is shown, the code field gives up one and a half buttonSize
		// of width for it.
		LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(this.panelWidth - (i != 0 ? this.buttonSize * 3 / 2 : 0), LinearLayout.LayoutParams.MATCH_PARENT);
		codeParams.weight = 1.0F;
		this.stockCodeInput.setLayoutParams(codeParams);
		codeRowLayout.addView(this.stockCodeInput);
		this.targetStockButton = new Button(getContext());
		this.targetStockButton.setText("标的券");
		this.targetStockButton.setTextColor(-1);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(this.buttonSize * 3 / 2, LinearLayout.LayoutParams.MATCH_PARENT);
		buttonParams.weight = 1.0F;
		this.targetStockButton.setLayoutParams(buttonParams);
		if (getDirectionSuffix().equals("2")) {
			this.targetStockButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_gjsc_rqsell_btn_shape"));
		} else if (getDirectionSuffix().equals("0")) {
			this.targetStockButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_gjsc_sell_btn_shape"));
		}
		this.targetStockButton.setOnClickListener(new DelegateClickListener(this));
		if (i == 0) {
			this.targetStockButton.setVisibility(GONE);
		}
		codeRowLayout.addView(this.targetStockButton);
		LinearLayout columnsLayout = new LinearLayout(getContext());
		columnsLayout.setOrientation(LinearLayout.VERTICAL);
		columnsLayout.setGravity(49);
		LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		colParams.setMargins(0, this.padding, 0, 0);
		columnsLayout.setLayoutParams(colParams);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rowParams.weight = 1.0F;
		LinearLayout priceRowLayout = new LinearLayout(getContext());
		priceRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		priceRowLayout.setGravity(Gravity.CENTER_VERTICAL);
		priceRowLayout.setLayoutParams(rowParams);
		this.priceDownArrow = createImageView(AppUtil.getDrawableId(getContext(), "tzt_arrowdown" + getDirectionSuffix()), this.buttonSize, this.buttonSize);
		this.priceDownArrow.setOnClickListener(new PriceDownClickListener(this));
		this.priceInput = new tztEditText(getContext(), this);
		this.priceInput.setGravity(Gravity.CENTER);
		this.priceInput.setTextSize(this.appContext.pageIndex);
		this.priceInput.setHint("委托价格");
		this.priceInput.setLayoutParams(inputParams);
		this.priceInput.bindHelper(this, this.priceInput);
		this.priceInput.setBackgroundResource(AppUtil.getDrawableId(getContext(), "bg_border"));
		this.priceInput.setInputType(8194);
		// The price field does not go through applyInputStyle; its border is swapped in
		// onEditFocusChanged instead.
		setFocusListener(this.priceInput);
		String str = AppUtil.getParam("PARAM_STOCKPRICE", true);
		if ((str != null) && (str.length() > 0)) {
			this.priceInput.setText(str);
		}
		this.priceUpArrow = createImageView(AppUtil.getDrawableId(getContext(), "tzt_arrowup" + getDirectionSuffix()), this.buttonSize, this.buttonSize);
		this.priceUpArrow.setOnClickListener(new PriceUpClickListener(this));
		priceRowLayout.addView(this.priceDownArrow);
		priceRowLayout.addView(this.priceInput);
		priceRowLayout.addView(this.priceUpArrow);
		LinearLayout limitLayout = new LinearLayout(getContext());
		limitLayout.setLayoutParams(rowParams);
		limitLayout.setOrientation(LinearLayout.HORIZONTAL);
		limitLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		weightParams.weight = 1.0F;
		LinearLayout limitUpLayout = new LinearLayout(getContext());
		limitUpLayout.setLayoutParams(weightParams);
		limitUpLayout.setOrientation(LinearLayout.HORIZONTAL);
		// 19 is Gravity.CENTER_VERTICAL with LEFT, and the limit-down group below uses 21,
		// CENTER_VERTICAL with RIGHT, so the two figures sit at opposite ends of the row.
		limitUpLayout.setGravity(19);
		TextView locLabel = createCenteredText("涨停", -1, this.appContext.hqFont - 2, -2, 5, AppUtil.textColor);
		this.limitUpValue = createCenteredText("--", -1, this.appContext.hqFont - 2, -2, 5, AppUtil.textColor);
		this.limitUpValue.setMinimumWidth(this.buttonSize * 2);
		limitUpLayout.addView(locLabel);
		limitUpLayout.addView(this.limitUpValue);
		LinearLayout limitDownLayout = new LinearLayout(getContext());
		limitDownLayout.setLayoutParams(weightParams);
		limitDownLayout.setOrientation(LinearLayout.HORIZONTAL);
		limitDownLayout.setGravity(21);
		TextView rateLabel = createCenteredText("跌停", -1, this.appContext.hqFont - 2, -2, 5, AppUtil.textColor);
		this.limitDownValue = createCenteredText("--", -1, this.appContext.hqFont - 2, -2, 5, AppUtil.textColor);
		this.limitDownValue.setMinimumWidth(this.buttonSize * 2);
		limitDownLayout.addView(rateLabel);
		limitDownLayout.addView(this.limitDownValue);
		limitLayout.addView(limitUpLayout);
		limitLayout.addView(limitDownLayout);
		str = getDirectionLabels()[0];
		String rightLabel = getDirectionLabels()[1];
		String placeholder = getDirectionLabels()[2];
		LinearLayout fundLayout = new LinearLayout(getContext());
		fundLayout.setLayoutParams(rowParams);
		fundLayout.setOrientation(LinearLayout.HORIZONTAL);
		fundLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout availLayout = new LinearLayout(getContext());
		availLayout.setLayoutParams(weightParams);
		availLayout.setOrientation(LinearLayout.HORIZONTAL);
		availLayout.setGravity(19);
		LinearLayout sellableLayout = new LinearLayout(getContext());
		sellableLayout.setLayoutParams(weightParams);
		sellableLayout.setOrientation(LinearLayout.HORIZONTAL);
		sellableLayout.setGravity(21);
		this.availableValue = createCenteredText(str + placeholder, -1, this.appContext.hqFont - 2, -2, 5, AppUtil.textColor);
		this.availableValue.setMinimumWidth(this.buttonSize * 2);
		this.availableValue.setGravity(Gravity.LEFT);
		availLayout.addView(this.availableValue);
		this.sellableText = createCenteredText(rightLabel + placeholder, -1, this.appContext.hqFont - 2, -2, 5, AppUtil.textColor);
		this.sellableText.setMinimumWidth(this.buttonSize * 2);
		this.sellableText.setGravity(Gravity.LEFT);
		sellableLayout.addView(this.sellableText);
		fundLayout.addView(availLayout);
		fundLayout.addView(sellableLayout);
		LinearLayout volumeLayout = new LinearLayout(getContext());
		volumeLayout.setGravity(Gravity.CENTER_VERTICAL);
		volumeLayout.setOrientation(LinearLayout.HORIZONTAL);
		volumeLayout.setLayoutParams(rowParams);
		this.quantityDownArrow = createImageView(AppUtil.getDrawableId(getContext(), "tzt_arrowdown" + getDirectionSuffix()), this.buttonSize, this.buttonSize);
		this.quantityDownArrow.setOnClickListener(new QuantityDownClickListener(this));
		this.quantityInput = new tztEditText(getContext(), this);
		this.quantityInput.setGravity(Gravity.CENTER);
		this.quantityInput.setHint("委托数量");
		this.quantityInput.setTextSize(this.appContext.pageIndex);
		this.quantityInput.bindHelper(this, this.quantityInput);
		this.quantityInput.setLayoutParams(inputParams);
		applyInputStyle(this.quantityInput);
		this.quantityInput.setInputType(2);
		addTextWatcher(this.quantityInput);
		str = AppUtil.getParam("PARAM_STOCKCOUNT", true);
		if ((str != null) && (str.length() > 0))
		{
			this.entrustVolume = str;
			this.quantityInput.setText(str);
		}
		this.quantityUpArrow = createImageView(AppUtil.getDrawableId(getContext(), "tzt_arrowup" + getDirectionSuffix()), this.buttonSize, this.buttonSize);
		this.quantityUpArrow.setOnClickListener(new QuantityUpClickListener(this));
		volumeLayout.addView(this.quantityDownArrow);
		volumeLayout.addView(this.quantityInput);
		volumeLayout.addView(this.quantityUpArrow);
		LinearLayout holdLayout = new LinearLayout(getContext());
		holdLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams holdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rowParams.weight = 1.0F;
		holdParams.setMargins(0, this.padding * 3 / 2, 0, this.padding * 3 / 2);
		holdLayout.setLayoutParams(holdParams);
		holdLayout.setPadding(this.padding, 0, 0, 0);
		RadioGroup radioGroup = new RadioGroup(getContext());
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		radioGroup.setGravity(Gravity.CENTER);
		radioGroup.setLayoutParams(rowParams);
		LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(this.inputSectionLayout.getWidth() / 3 - this.padding * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		radioParams.weight = 1.0F;
		this.radio1 = new RadioButton(getContext());
		this.radio1.setLayoutParams(radioParams);
		this.radio1.setText("全仓");
		this.radio1.setTextColor(AppUtil.textColor);
		this.radio1.setButtonDrawable(AppUtil.getDrawableId(getContext(), "tzt_trade_hold_radio"));
		this.radio1.setTag("1");
		this.radio1.setGravity(19);
		this.radio1.setPadding(30, 0, this.padding * 2, 0);
		this.radio1.setOnCheckedChangeListener(this.checkedChangeListener);
		this.radio2 = new RadioButton(getContext());
		this.radio2.setLayoutParams(radioParams);
		this.radio2.setText("1/2");
		this.radio2.setTag("2");
		this.radio2.setTextColor(AppUtil.textColor);
		this.radio2.setGravity(19);
		this.radio2.setPadding(30, 0, this.padding * 2, 0);
		this.radio2.setButtonDrawable(AppUtil.getDrawableId(getContext(), "tzt_trade_hold_radio"));
		this.radio2.setOnCheckedChangeListener(this.checkedChangeListener);
		this.radio3 = new RadioButton(getContext());
		this.radio3.setLayoutParams(radioParams);
		this.radio3.setText("1/3");
		this.radio3.setTag("3");
		this.radio3.setTextColor(AppUtil.textColor);
		this.radio3.setGravity(19);
		this.radio3.setPadding(30, 0, this.padding * 2, 0);
		this.radio3.setButtonDrawable(AppUtil.getDrawableId(getContext(), "tzt_trade_hold_radio"));
		this.radio3.setOnCheckedChangeListener(this.checkedChangeListener);
		if (this.formInfo.columnIndex != 4005)
		{
			radioGroup.addView(this.radio1);
			radioGroup.addView(this.radio2);
			radioGroup.addView(this.radio3);
		}
		holdLayout.addView(radioGroup);
		columnsLayout.addView(priceRowLayout);
		columnsLayout.addView(limitLayout);
		if (this.formInfo.columnIndex != 4005) {
			columnsLayout.addView(fundLayout);
		}
		columnsLayout.addView(volumeLayout);
		columnsLayout.addView(holdLayout);
		loadButtons();
		this.inputSectionLayout.addView(codeRowLayout);
		this.inputSectionLayout.addView(columnsLayout);
		this.inputSectionLayout.addView(this.toolbarLayout);
	}

	/**
	 * Builds the whole screen only while inputSectionLayout is null, so later calls such as the
	 * one from prepareOrderRequest change nothing. The left column (input section and quote pager)
	 * is built first. Then the bounds are worked out: on a 1280x720 page with panelWidth 500, getY
	 * 80, padding 10 and 1dp = 2px, the bottom panel is 780x60 and the trend area 780x648. Last
	 * comes the right column with the trend pager and bottom panel, because buildTrendPager reads
	 * leftPanelBounds.
	 */
	@Override
	public void buildLayout()
	{
		if (this.inputSectionLayout == null)
		{
			removeAllViews();
			int i = 0;
			this.inputSectionLayout = null;
			this.trendContainer = null;
			this.gridContainer = null;
			this.trendPageFirst = null;
			this.trendPageSecond = null;
			this.trendPageThird = null;
			this.sortIndicator = null;
			this.actionButton = null;
			setGravity(Gravity.CENTER_HORIZONTAL);
			setPadding(0, 0, 0, 0);
			setOrientation(LinearLayout.HORIZONTAL);
			setBackgroundColor(AppUtil.backgroundColor);
			// FormBase's stock code, name and type are cleared before any child view is created.
			FormBase.stockCode = "";
			FormBase.stockName = "";
			FormBase.stockType = i;
			AppUtil.getParam("PARAM_STOCKCODE", true);
			LinearLayout column = new LinearLayout(getContext());
			column.setOrientation(LinearLayout.VERTICAL);
			column.setBackgroundColor(AppUtil.backgroundColor);
			column.setLayoutParams(new LinearLayout.LayoutParams(this.panelWidth, getPageHeight()));
			buildInputSection();
			column.addView(this.inputSectionLayout);
			buildQuotePager(column);
			addView(column);
			i = this.appContext.dpToPx(1);
			int j = AppState.getY() * 3 / 4;
			this.leftPanelBounds = new Bounds(0, 0, getPageWidth() - this.panelWidth, getPageHeight() - j - this.padding - i);
			this.bottomPanelBounds = new Bounds(0, 0, this.leftPanelBounds.getWidth(), j);
			column = new LinearLayout(getContext());
			column.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.leftPanelBounds.getWidth(), getPageHeight());
			params.setMargins(0, this.padding, this.padding, 0);
			column.setLayoutParams(params);
			column.setBackgroundColor(AppUtil.backgroundColor);
			this.trendContainer = new LinearLayout(getContext());
			params = new LinearLayout.LayoutParams(this.leftPanelBounds.getWidth(), this.leftPanelBounds.getHeight() - this.padding);
			params.setMargins(0, 0, 0, this.padding);
			this.trendContainer.setLayoutParams(params);
			if (AppSettings.getTheme() == 0) {
				j = -12894398;
			} else {
				j = -2171170;
			}
			this.trendContainer.setBackgroundColor(j);
			this.trendContainer.setPadding(i, i, i, i);
			buildTrendPager(this.trendContainer);
			column.addView(this.trendContainer);
			buildBottomPanel(0);
			column.addView(this.gridContainer);
			addView(column);
			return;
		}
	}

	/** The height of one row of the app. */
	int getRowHeight()
	{
		return AppState.getRowHeight();
	}

	/** A stepped price or quantity becomes the order's price or quantity. */
	void updateAmount()
	{
		this.entrustPrice = this.priceInput.getText().toString();
		this.entrustVolume = this.quantityInput.getText().toString();
	}

	protected MarginTradePanel()
	{
		super(null, null, 0, null);
	}
}
