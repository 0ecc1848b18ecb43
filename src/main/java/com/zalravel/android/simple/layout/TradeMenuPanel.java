/*
 * Builds a vertical form page for one form ID and adds its parts in this order: a header row
 * chosen by form ID (date picker, product-code field, expiry-filter checkbox, fixed quote table or
 * hint row), then the content page made by the dispatcher, then a menu button bar, then an
 * optional stock bar. The constructor sets the form ID and calls buildViews. buildViews first
 * fills buttonData through loadButtons, either from a settings key picked by form ID or from a
 * menu parameter. It then subtracts every reserved row height from the page rectangle to size the
 * content page. Each button carries its index as a tag, which selectButton uses to recolour and
 * focus the chosen one. onFocusChanged applies a selection held back in pendingButton, and
 * lifecycle callbacks are passed on to the content page when it is a QueryGridView.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.ui.TztTableFixLineLayout;

import java.lang.reflect.Array;
import java.util.Vector;

public class TradeMenuPanel extends com.zalravel.android.simple.base.FormPageLayout {
	/**
	 * Height reserved for the fixed quote table; buildViews sets it before calling showTable and
	 * subtracts it from the content page height.
	 */
	public int extraHeight = 0;
	/**
	 * Created lazily by the first showTable call and reused afterwards.
	 */
	public TztTableFixLineLayout fixLineTable;
	public com.zalravel.android.simple.ui.OldStockBar oldStockBar;
	public com.zalravel.android.simple.base.PageView pageView;
	public com.zalravel.android.simple.base.Bounds pageBounds;
	/**
	 * A button whose selection waits for the next focus change; onFocusChanged applies it once and
	 * clears it.
	 */
	public Button pendingButton;
	/**
	 * Holds the bar's buttons in creation order, so element i is the button tagged i; buildViews
	 * replaces it on every rebuild.
	 */
	public Vector menuButtons;
	/**
	 * Cleared each time the product-code row is built and tested for a length of at least six in
	 * onStockCodeChanged.
	 */
	public String stockCode = "";
	/**
	 * Set only when a non-trade form preselects a button during buildViews.
	 */
	public Button selectedButton;
	/**
	 * Handed to the grid page as its secondary listener, but only when the fixed quote table is
	 * shown.
	 */
	private com.zalravel.android.simple.ui.ContentView pageListener = new ViewCallbackImpl(this);

	public TradeMenuPanel(Activity activity, View parent, int pageID, com.zalravel.android.simple.base.Bounds bounds) {
		super(activity, parent, bounds, pageID, false);
		// The form ID must be in place before buildViews, because loadButtons and every layout
		// branch switch on it.
		this.formInfo.formID = pageID;
		// Under padding 1602 the page rectangle is replaced by the result of setDigitFilter before
		// any row heights are taken from it.
		if (AppState.config.padding == 1602) {
			this.pageRect = this.setDigitFilter(true, this.pageRect);
		}
		this.buildViews();
	}

	/**
	 * The trade-form test runs first, so a form that passes both tests gets trade buttons; if it
	 * passes neither, buttonData keeps whatever it held before.
	 */
	@Override
	public void loadButtons() {
		if (this.appContext.isTradeForm(this.formInfo.formID)) {
			this.loadTradeButtons();
		} else if (this.appContext.isHqMenuForm(this.formInfo.formID)) {
			this.loadHqMenuButtons();
		}
	}

	/**
	 * Maps the form ID to a settings key, then parses that setting's table into buttonData.
	 */
	public void loadTradeButtons() {
		String configName = "";
		// Form IDs not listed fall to the default key, as do the many IDs grouped under it.
		switch (this.formInfo.formID) {
			case 1063:
				configName = "fundduoguyibar";
				break;
			case 1064:
			case 1065:
			case 1066:
			case 1067:
				configName = "fundlicaibar";
				break;
			case 1071:
				configName = "searchstockinfo";
				break;
			case 2105:
			case 2108:
			case 2624:
			case 2625:
			case 3001:
			case 3002:
			case 4375:
			case 4654:
			case 4655:
				configName = "searchcancel";
				break;
			// For example, form 2106 uses the common key unless padding is 1100.
			case 2106:
				configName = "searchcommon";
				if (AppState.config.padding == 1100) {
					configName = "queryzhijin";
				}
				break;
			case 2107:
				configName = "searchstock";
				break;
			case 2109:
			case 2120:
			case 2121:
			case 2123:
			case 2124:
			case 2125:
			case 2126:
			case 2132:
			case 2137:
			case 2141:
			case 2153:
			case 2154:
			case 2155:
			case 2520:
			case 2521:
			case 2523:
			case 2528:
			case 2529:
			case 2534:
			case 2535:
			case 2622:
			case 2623:
			case 2626:
			case 2655:
			case 3004:
			case 3013:
			case 3504:
			case 4011:
			case 4012:
			case 4013:
			case 4014:
			case 4018:
			case 4029:
			case 4030:
			case 4031:
			case 4032:
			case 4033:
			case 4034:
			case 4035:
			case 4037:
			case 4038:
			case 4039:
			case 4040:
			case 4051:
			case 4052:
			case 4059:
			case 4061:
			case 4062:
			case 4063:
			case 4078:
			case 4079:
			case 4080:
			case 4081:
			case 4087:
			case 4088:
			case 4090:
			case 4093:
			case 4094:
			case 4102:
			case 4113:
			case 4125:
			case 4127:
			case 4131:
			case 4132:
			case 4157:
			case 4158:
			case 4162:
			case 4255:
			case 4260:
			case 4262:
			case 4264:
			case 4352:
			case 4353:
			case 4363:
			case 4383:
			case 4384:
			case 4618:
			case 4620:
			case 4621:
			case 4638:
			case 4656:
			case 4674:
			case 4677:
			case 4678:
			case 4679:
			case 4695:
			case 4696:
			case 4697:
			case 4698:
			case 4699:
			case 4704:
			case 12365:
			case 12384:
				configName = "searchcommon";
				// Form 3004 under padding 2100 reads the same parameter twice: the value OB
				// selects the buy key, OS selects the sell key, and any other value keeps the
				// common key.
				if (AppState.config.padding == 2100) {
					if (this.formInfo.formID == 3004) {
						String hushenTradeType = AppUtil.getParam("PARAM_SANBAN_TYPE", false);
						if (hushenTradeType.equals("OB")) {
							configName = "guzhuanhangqingbuy";
						}
					}
				}
				if (AppState.config.padding == 2100) {
					if (this.formInfo.formID == 3004) {
						String hushenTradeType = AppUtil.getParam("PARAM_SANBAN_TYPE", false);
						if (hushenTradeType.equals("OS")) {
							configName = "guzhuanhangqingsell";
						}
					}
				}
				break;
			case 2139:
				configName = "multmoneycollection";
				break;
			case 2146:
				configName = "searchmyinfo";
				break;
			case 2515:
			case 4160:
				configName = "fundfenhong";
				break;
			case 2519:
			case 2522:
			case 4124:
			case 4126:
			case 4155:
			case 4156:
			case 4358:
			case 4362:
			case 4616:
			case 4619:
			case 4694:
				configName = "fundcancel";
				break;
			case 2524:
				configName = "fundzhuanhuan";
				break;
			case 2525:
				configName = "fundjingzhi";
				break;
			case 2526:
			case 2530:
			case 4161:
				configName = "fundkaihusearch";
				break;
			case 2533:
			case 2670:
			case 4159:
			case 4361:
				configName = "fundsearchfund";
				break;
			case 2602:
				configName = "funddingtou";
				break;
			case 2603:
				configName = "fundkedingtou";
				break;
			case 2607:
				configName = "fundyidingtou";
				break;
			case 2609:
			case 2610:
			case 2611:
			case 2613:
			case 2614:
				configName = "tradyijianbar";
				// Form 2613 gets an empty key when the parameter equals 1120, which skips loading
				// below and leaves buttonData unchanged.
				if (this.formInfo.formID == 2613) {
					String fundlistshow = AppUtil.getParam("PARAM_YIJIAN_XIANSHI", false);
					if (fundlistshow.equals("1120")) {
						configName = "";
					}
				}
				break;
			case 2612:
				configName = "tradekaihubar";
				break;
			case 2616:
			case 3517:
			case 3518:
			case 3519:
				configName = "fundxianjinguanjia";
				break;
			case 2617:
				configName = "funddingshidinge";
				break;
			// Form 2654 uses the cancel key for every padding except 2500.
			case 2654:
				if (AppState.config.padding != 2500) {
					configName = "searchcancel";
				} else {
					configName = "searchcommon";
				}
				break;
			// Form 2656 uses the cancel key only for paddings 1600, 1602, 2100 and 2101.
			case 2656:
				if (AppState.config.padding != 1600 && AppState.config.padding != 1602
						&& AppState.config.padding != 2100 && AppState.config.padding != 2101) {
					configName = "searchcommon";
				} else {
					configName = "searchcancel";
				}
				break;
			case 3502:
				configName = "tradebjhgtiqiangouhui";
				break;
			case 3503:
			case 3509:
				configName = "tradebjhgweituochaxun";
				break;
			case 3508:
				configName = "tradebjhgkexuanchanpin";
				break;
			case 3510:
				configName = "tradebjhgxuzhuozhongzhi";
				break;
			case 3511:
				configName = "tradebjhgdaeyuyuezhongzhi";
				break;
			case 3512:
				configName = "tradebjhgyuyuetiqiangouhui";
				break;
			case 3520:
				configName = "tianhuibaoxingkaihuigou";
				break;
			case 3521:
				configName = "tianhuibaobuzaixuzhuo";
				break;
			case 3522:
				configName = "tianhuibaotiqianhuigou";
				break;
			case 3523:
				configName = "tianhuibaotiqianhuigouyuyue";
				break;
			case 3524:
				configName = "tianhuibaodailiweituo";
				break;
			case 4007:
			case 4010:
				configName = "traderzrqcancel";
				break;
			case 4008:
				configName = "searchcommon";
				if (AppState.config.padding == 1100) {
					configName = "traderzrqchaxunfund";
				}
				break;
			// The dedicated key is used only when its own setting is non-empty; otherwise the
			// common key is used.
			case 4009:
				String suoyoupinpei = AppState.getSystemSettings().getValue("traderzrqchaxungupiao", 9);
				if (AppUtil.isEmpty(suoyoupinpei)) {
					configName = "searchcommon";
				} else {
					configName = "traderzrqchaxungupiao";
				}
				break;
			case 4028:
			case 4050:
			case 4056:
			case 4254:
				configName = "searchcancel";
				break;
			// Under padding 2100 a non-empty PARAM_INFOSTRING1 switches form 4053 to its own key.
			case 4053:
				configName = "searchcommon";
				if (AppState.config.padding == 2100) {
					if (!AppUtil.getParam("PARAM_INFOSTRING1", false).equals("")) {
						configName = "traderzrqfinancingdetai";
					}
				}
				break;
			case 4084:
				configName = "traderzrqyybdxxcx";
				break;
			case 4085:
				configName = "traderzrqyyhycx";
				break;
			case 4117:
				configName = "searchinquirytellermoneybar";
				break;
			case 4351:
				configName = "funddianzihetong";
				break;
			case 20013:
			case 20050:
				configName = "searchcommon";
				break;
			case 20051:
			case 20052:
				configName = "fundotcchedan";
				break;
			case 20053:
				configName = "fundotcfenesearch";
				break;
			default:
				configName = "searchcommon";
				break;
		}
		// Only an empty key skips parsing, so an earlier buttonData survives.
		if (configName.length() > 0) {
			String subData = AppState.getSystemSettings().getValue(configName, 9);
			this.buttonData = AppUtil.parseTable(subData);
		}
	}

	/**
	 * Creates the table at the page width and extraHeight on first use, then only rebinds data on
	 * later calls.
	 */
	void showTable(String[] selectColumns, int[] width, com.zalravel.android.simple.base.QuoteColumns columns, String currentPrice) {
		if (this.fixLineTable == null) {
			this.fixLineTable = new TztTableFixLineLayout(this.getContext());
			this.fixLineTable.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), this.extraHeight));
			this.fixLineTable.setGravity(Gravity.CENTER);
			this.fixLineTable.setBackgroundColor(Color.WHITE);
			this.fixLineTable.setSize(this.getPageWidth(), this.extraHeight);
			this.addView(this.fixLineTable);
		}
		this.fixLineTable.bindData(selectColumns, width, columns, currentPrice);
	}

	/**
	 * A single centred row, one standard row high, with grey label text.
	 */
	public LinearLayout createHintRow() {
		LinearLayout reply = new LinearLayout(this.getContext());
		reply.setGravity(Gravity.CENTER);
		int height = com.zalravel.android.simple.app.AppState.getY();
		reply.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), height));
		reply.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv = createCellText("请选择指定还款合约", -1, appContext.hqFont, -2, 0);
		tv.setTextColor(Color.rgb(113, 111, 106));
		reply.addView(tv);
		return reply;
	}

	/**
	 * A row with a label and a six-character edit field that grows to fill the remaining width.
	 */
	public LinearLayout createStockCodeRow() {
		AppUtil.getParam("PARAM_ZRT_STOCKCODESETTING", true); /* 获取设置 */
		LinearLayout topPanel = this.createRowLayout(Gravity.NO_GRAVITY, 0);
		topPanel.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), com.zalravel.android.simple.app.AppState.getY()));
		topPanel.setId(topPanel.hashCode());

		TextView labelView = this.createCellText("产品代码 ", Color.WHITE, appContext.hqFont, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
		labelView.setId(labelView.hashCode());

		tztEditText editText = this.createEditText("", ViewGroup.LayoutParams.WRAP_CONTENT,
				com.zalravel.android.simple.app.AppState.getY());
		LinearLayout.LayoutParams edittextlayoutparams = (LinearLayout.LayoutParams) editText.getLayoutParams();
		edittextlayoutparams.topMargin = 5;
		edittextlayoutparams.bottomMargin = 5;
		edittextlayoutparams.leftMargin = 10;
		edittextlayoutparams.weight = 1;
		editText.setLayoutParams(edittextlayoutparams);
		editText.setId(editText.hashCode());
		// The limit of six matches the length at which onStockCodeChanged hides the keyboard.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		this.addTextWatcher(editText);
		// Reset here so the code field and stockCode start empty together.
		this.stockCode = "";
		topPanel.addView(labelView);
		topPanel.addView(editText);

		return topPanel;
	}

	/**
	 * Does nothing when the parameter is empty; otherwise builds a four-column button table from
	 * the parsed menu lines.
	 */
	public void loadHqMenuButtons() {
		String stockCount = AppUtil.getParam("PARAM_HQMENUBUTTONS", true);
		if (AppUtil.isEmpty(stockCount)) {
			return;
		}

		// With a count of one or less, buttonData is left untouched.
		int count = LinkRequest.countChar(stockCount, 13);
		if (count > 1) {
			this.formInfo.menuItems = LinkRequest.splitLines(stockCount, count);
			// Creates a rectangular String[n][4]. Columns 2 to 5 of each menu row become button
			// columns 0 to 3, so every row needs at least six columns.
			int[] dims = { this.formInfo.menuItems.length, 4 };
			this.buttonData = (String[][]) Array.newInstance(String.class, dims);
			for (int i = 0; i < this.formInfo.menuItems.length; i++) {
				this.buttonData[i][0] = this.formInfo.menuItems[i][2];
				this.buttonData[i][1] = this.formInfo.menuItems[i][3];
				this.buttonData[i][2] = this.formInfo.menuItems[i][4];
				this.buttonData[i][3] = this.formInfo.menuItems[i][5];
			}
		}
	}

	/**
	 * A grid page takes the range directly. A web page is reset and then reloads a URL built from
	 * its format with start and end as the two arguments.
	 */
	public void updateDateRange(long start, long end) {
		if (this.pageView instanceof com.zalravel.android.simple.base.QueryGridView) {
			((com.zalravel.android.simple.base.QueryGridView) this.pageView).setDateRange(start, end);
		} else if (this.pageView instanceof WebFormView) {
			((WebFormView) this.pageView).resetPage();
			// The format string must accept two long values in order, start then end.
			String strUrl = String.format(((WebFormView) this.pageView).getUrlFormat(), start, end);
			((WebFormView) this.pageView).webView.loadUrl(strUrl);
		}
	}

	/**
	 * Matches the button against each index by the tag text; for example, a button tagged 2 among
	 * four returns 2. Returns 0 if no tag matches.
	 */
	int selectButton(Button selectedButton) {
		int selectedIndex = 0;
		for (int i = 0; i < menuButtons.size(); i++) {
			// Relies on buildViews having set each tag to the button's index.
			if (selectedButton.getTag().toString().equals(i + "")) {
				selectedIndex = i;
				// On trade forms the matched button keeps its look and focus state; only the other
				// buttons are restyled.
				if (!this.appContext.isTradeForm(this.formInfo.formID)) {
					((Button) menuButtons.elementAt(i)).setFocusableInTouchMode(true);
					((Button) menuButtons.elementAt(i)).requestFocus();
					// Padding 2103 keeps every button white, whichever one is selected.
					switch (AppState.config.padding) {
						case 2103:
							((Button) menuButtons.elementAt(i)).setTextColor(-1);
							break;
						default:
							((Button) menuButtons.elementAt(i)).setTextColor(getFocusTextColor(this.formInfo.formID));
							break;
					}

				}

			} else {
				// Unselected buttons take the theme colour, except under padding 2103, and lose
				// touch-mode focus.
				switch (AppState.config.padding) {
					case 2103:
						((Button) menuButtons.elementAt(i)).setTextColor(-1);
						break;
					default:
						((Button) menuButtons.elementAt(i)).setTextColor(AppUtil.themeColor);
						break;
				}

				((Button) menuButtons.elementAt(i)).setFocusableInTouchMode(false);
			}
		}
		return selectedIndex;
	}

	/**
	 * After each edit of the product code: a complete code (six characters) closes the keyboard,
	 * as the other code fields do.
	 */
	public void onStockCodeChanged() {
		if (this.stockCode != null && this.stockCode.length() >= 6)
			appContext.hideKeyboard();
	}

	/** The text colour of the focused menu button. */
	public int getFocusTextColor(int code) {
		return getTextColor(code);
	}

	/**
	 * Each code field gets a watcher bound to this panel and to that field.
	 */
	@Override
	public void addTextWatcher(tztEditText editText) {
		editText.addTextChangedListener(new EditWatcher(this, editText));
	}

	/**
	 * The grid is told about the focus change before any pending selection is applied.
	 */
	@Override
	public void onFocusChanged(boolean hasFocus) {
		if (this.pageView != null && this.pageView instanceof com.zalravel.android.simple.base.QueryGridView) {
			((com.zalravel.android.simple.base.QueryGridView) this.pageView).onFocusChanged(hasFocus);
		}
		// On trade forms a pending button is never applied or cleared here.
		if ((this.pendingButton != null) && !this.appContext.isTradeForm(this.formInfo.formID)) {
			this.selectButton(this.pendingButton);
			this.pendingButton = null;
		}
	}

	@Override
	public void onPause() {
		if (this.pageView != null && this.pageView instanceof com.zalravel.android.simple.base.QueryGridView) {
			((com.zalravel.android.simple.base.QueryGridView) this.pageView).onPause();
		}
	}

	/**
	 * The reset flag is ignored; every refresh goes through safeReset.
	 */
	@Override
	public void onRefresh(boolean breset) {
		this.safeReset();
	}

	/**
	 * Date-range parameters are cleared only for forms that need login, so their next entry starts
	 * without a range.
	 */
	@Override
	public void onExit() {
		if (AppState.isLoginRequired(this.formInfo.formID)) {
			AppUtil.setParam("PARAM_DATE_BEGIN", "");
			AppUtil.setParam("PARAM_DATE_END", "");
		}
		super.onExit();
	}

	/**
	 * Only the content page is destroyed here.
	 */
	@Override
	public void onDestroy() {
		if (this.pageView != null) {
			this.pageView.onDestroy();
		}
	}

	/**
	 * A checkbox row of the given height; toggling it is handled by ZanqiCheckedListener.
	 */
	public LinearLayout createExpiredFilterRow(int height) {
		LinearLayout proPanel = this.createRowLayout(Gravity.NO_GRAVITY, 0);
		proPanel.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth(), height));
		proPanel.setId(proPanel.hashCode());
		CheckBox cb = new CheckBox(proPanel.getContext());
		cb.setId(cb.hashCode());
		cb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The box starts in the stored filter state, so a rebuild keeps the filter.
		cb.setChecked("1".equals(AppUtil.getParam("PARAM_ZRT_ZANQIHEYUESETTING", false)));
		cb.setTextColor(-1);
		cb.setText("  仅显示申请展期合约");
		cb.setOnCheckedChangeListener(new ZanqiCheckedListener(this));
		proPanel.addView(cb);
		return proPanel;
	}

	@Override
	public void buildViews() {
		// Clearing every child first lets buildViews run again without duplicating rows.
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);
		int rowHeight = 0, topHeight = 0, stockBarHeight = 0;
		boolean showFixTable = false;
		this.menuButtons = new Vector();
		ViewGroupBase vgBase = appContext.unwrapGroup(this.hostView);
		// Must run before topHeight is computed, since the button row is reserved only when
		// buttonData has entries.
		this.loadButtons();

		// The stock bar is made only under padding 2800 with the bar enabled and a form ID below
		// 2000; it reserves one standard row and is added last.
		if ((AppState.config.padding == 2800) && AppState.config.showStockBar && (this.formInfo.formID < 2000)) {
			stockBarHeight = com.zalravel.android.simple.app.AppState.getY();
			this.oldStockBar = new com.zalravel.android.simple.ui.OldStockBar(com.zalravel.android.simple.app.AppState.activity,
					vgBase, this.formInfo.formID, new com.zalravel.android.simple.base.Bounds(this.pageRect.left, 0, this.pageRect.right,
							com.zalravel.android.simple.app.AppState.getY()));
			// Forms 1516 and 1001 read their items from a different settings key.
			String pageKey = "olduserstockbar";
			if (this.formInfo.formID == 1516 || this.formInfo.formID == 1001) {
				pageKey = "oldselfstockbar";
			}
			this.oldStockBar.setItems(AppUtil.parseTable(AppState.getSystemSettings().getValue(pageKey, 3)));
		}
		// Reserves one standard row for the button bar.
		if (buttonData != null && buttonData.length > 0) {
			topHeight = AppState.getY();
		}
		// These three parameters are read before createView and written back after it, so any
		// change createView makes to them is undone.
		String sHttpServer = AppUtil.getParam("PARAM_STOCKCODE", false);
		String twice = AppUtil.getParam("PARAM_TRADETABLETWICECLICK", false);
		String httpServer = AppUtil.getParam("PARAM_HTTPServer", true);
		// The created view is used only for its type: a web page gets no button-row reserve.
		if (com.zalravel.android.simple.app.AppState.config.createView(com.zalravel.android.simple.app.AppState.activity,
				vgBase, this.formInfo.formID, pageBounds, false, false) instanceof WebFormView) {
			topHeight = 0;
		}
		AppUtil.setParam("PARAM_HTTPServer", httpServer);
		AppUtil.setParam("PARAM_STOCKCODE", sHttpServer);
		AppUtil.setParam("PARAM_TRADETABLETWICECLICK", twice);

		// Login-required forms under paddings 1300, 3300 and 2500 get a two-line date bar. For
		// example, a row height of 40 with padding 5 gives 2*40 + 2*5 = 90.
		if (AppState.isLoginRequired(this.formInfo.formID)
				&& (AppState.config.padding == 1300 || AppState.config.padding == 3300
						|| AppState.config.padding == 2500)) {
			rowHeight = com.zalravel.android.simple.app.AppState.getY() * 2 + padding * 2;
			DatePickerBar dateSearchBar = new DatePickerBar(this.getContext(), new com.zalravel.android.simple.base.Bounds(0, 0, this.getPageWidth(), rowHeight),
					this, "一周,0|一月,1|自定义,2|");
			dateSearchBar.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(),
					rowHeight));
			this.addView(dateSearchBar);
		} else if (AppState.isLoginRequired(this.formInfo.formID) && AppState.config.padding == 3600) {
			// Padding 3600 gets a one-line date bar, for example 40 + 5 = 45; the branches are
			// exclusive and the first match wins.
			rowHeight = com.zalravel.android.simple.app.AppState.getY() + padding;
			DatePickerBar dateSearchBar = new DatePickerBar(this.getContext(), new com.zalravel.android.simple.base.Bounds(0, 0, this.getPageWidth(), rowHeight),
					this, "");
			dateSearchBar.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(),
					rowHeight));
			this.addView(dateSearchBar);

		} else if (appContext.needsProductCode(this.formInfo.formID)) {
			/* 交易产品代码输入框 */
			rowHeight = com.zalravel.android.simple.app.AppState.getY();
			this.addView(this.createStockCodeRow());
		} else if (this.formInfo.formID == 4085) {
			/* 是否显示未申请展期合约 */
			rowHeight = appContext.dpToPx(60);
			this.addView(createExpiredFilterRow(rowHeight));
		} else if (this.formInfo.formID == 1505) {
			// The option table appears only when the parameter parses to 20199; the range test
			// around it never excludes that value.
			int hightTemTemp = AppUtil.parseInt(AppUtil.getParam("PARAM_HQMENUACTION", false));
			boolean bOptionMenu = false;
			if (hightTemTemp < 20650 || hightTemTemp > 20653) {
				if (hightTemTemp == 20199) {
					bOptionMenu = true;
				}
			}
			if (bOptionMenu) {
				// The table is 100 dp tall in landscape unless padding is 3600, and 60 dp
				// otherwise; this height comes from extraHeight while rowHeight stays 0.
				if (AppState.isLandscapeKind() && AppState.config.padding != 3600) {
					this.extraHeight = appContext.dpToPx(100);
				} else {
					this.extraHeight = appContext.dpToPx(60);
				}
				// The table is added before the content page, so it sits above it.
				this.showTable(null, null, null, null);
				showFixTable = true;
			}
		} else if (appContext.needsRepayHint(this.formInfo.formID)) {
			// The repay hint takes one standard row.
			rowHeight = com.zalravel.android.simple.app.AppState.getY();
			this.addView(this.createHintRow());
		}
		// The page view gets whatever height the reserved rows leave. For example, a height of 800
		// with topHeight 40, rowHeight 40, no stock bar and no extra height leaves 720. All four
		// terms must be final before this line.
		this.pageBounds = new com.zalravel.android.simple.base.Bounds(this.pageRect.left, this.pageRect.top, this.pageRect.right, this.pageRect.bottom
				- topHeight - rowHeight - stockBarHeight - this.extraHeight);

		// The frame is sized to the reduced height so the content page cannot overlap the reserved
		// rows.
		LinearLayout pageFrame = new LinearLayout(this.getContext());
		pageFrame.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(),
				this.pageBounds.getHeight()));

		// The dispatcher builds the real content page from the same form ID and the reduced
		// bounds.
		this.pageView = (com.zalravel.android.simple.base.PageView) vgBase.dispatcher.createPage(com.zalravel.android.simple.app.AppState.activity,
				vgBase, this.formInfo.formID, this.pageBounds, false, false);

		pageFrame.addView((View) this.pageView);
		this.addView(pageFrame);

		// Only a grid page gets the secondary listener and the button bar.
		if (this.pageView instanceof com.zalravel.android.simple.base.QueryGridView) {

			if (showFixTable) {
				((com.zalravel.android.simple.base.QueryGridView) this.pageView).setSecondaryListener(this.pageListener);
			}

			// The saved selection index is clamped at 0, so -3 becomes 0; an index past the last
			// button preselects nothing.
			int index = Math.max(
					AppUtil.parseInt(AppUtil.getParam("PARAM_INFO_SELEETED", true)), 0);
			if (this.buttonData != null && this.buttonData.length > 0) {
				HorizontalScrollView scroll = null;
				// More than four buttons go inside a horizontal scroller at page width.
				if (this.buttonData.length > 4) {
					scroll = new HorizontalScrollView(this.getContext());
					LinearLayout.LayoutParams params =
							new LinearLayout.LayoutParams(this.getPageWidth(),
									topHeight);
					scroll.setLayoutParams(params);
				}
				// The button bar is added after the page frame, so it sits below the content page.
				LinearLayout panel = new LinearLayout(this.getContext());
				LinearLayout.LayoutParams params =
						new LinearLayout.LayoutParams(this.getPageWidth(),
								topHeight);

				panel.setBackgroundColor(AppUtil.themeColor);
				panel.setLayoutParams(params);
				panel.setMinimumWidth(this.getPageWidth());
				panel.setOrientation(LinearLayout.HORIZONTAL);
				panel.setGravity(Gravity.CENTER_HORIZONTAL);
				Button aButton;

				for (int i = 0; i < this.buttonData.length; i++) {
					aButton = new Button(this.getContext());

					// More than five buttons keep their natural widths; five or fewer share the
					// width equally through weight 1.
					if (this.buttonData.length > 5) {
						params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
						params.gravity = Gravity.CENTER;
					} else {
						params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						params.gravity = Gravity.CENTER;
						params.weight = 1;
					}

					aButton.setTextColor(appContext.getButtonTextColor(this.formInfo.formID));

					// Under padding 1602, trade forms get a different background and no margins;
					// other forms get bar padding and margins.
					if (AppState.config.padding == 1602) {
						if (appContext.isTradeForm(this.formInfo.formID)) {
							aButton.setBackgroundResource(AppUtil.getDrawableId(this
									.getContext(), "tzt_hqbottombtnbg"));
						} else {
							panel.setPadding(this.padding, 0, this.padding, 0);
							// Only the first button has no left margin, so gaps appear between
							// neighbours and not at the edge.
							params.setMargins((i == 0 ? 0 : padding), this.padding, 0, this.padding);
							aButton.setBackgroundResource(AppUtil.getDrawableId(this
									.getContext(), "tzt_bottombtnbarbg"));
						}
					}
					else if (AppState.config.padding == 1200) {
						// Padding 1200 uses the same spacing as the default branch but a different
						// background.
						panel.setPadding(this.padding, 0, this.padding, 0);
						params.setMargins((i == 0 ? 0 : padding), this.padding, 0, this.padding);
						aButton.setBackgroundResource(AppUtil.getDrawableId(this
								.getContext(), "tzt_bottombtnbarbg"));
					}
					else {
						panel.setPadding(this.padding, 0, this.padding, 0);
						params.setMargins((i == 0 ? 0 : padding), this.padding, 0, this.padding);
						aButton.setBackgroundResource(AppUtil.getDrawableId(this
								.getContext(), "tzt_tradebtnbg"));
					}
					aButton.setLayoutParams(params);
					aButton.setFocusable(true);
					// The index tag is what selectButton compares against.
					aButton.setTag(i);
					aButton.setText(this.buttonData[i][0]);

					// Only non-trade forms preselect and focus the button at the saved index.
					if (!this.appContext.isTradeForm(this.formInfo.formID)) {
						if (i == index) {
							aButton.setFocusable(true);
							aButton.setFocusableInTouchMode(true);
							aButton.requestFocus();
							aButton.requestFocusFromTouch();
							aButton.setSelected(true);
							this.selectedButton = aButton;
						}
					}
					// Each button gets its own listener bound to this panel and to that button.
					aButton.setOnClickListener(new MenuClickListener(this, aButton));

					panel.addView(aButton);
					this.menuButtons.addElement(aButton);
				}

				// The scroller is used only when it was created above, that is for more than four
				// buttons.
				if (this.buttonData.length > 4 && scroll != null) {
					scroll.setHorizontalScrollBarEnabled(false);
					scroll.addView(panel);
					this.addView(scroll);
				} else {
					this.addView(panel);
				}
			}

		}

		// The stock bar goes in last, below everything else, in a row one standard height tall.
		if (this.oldStockBar != null) {
			LinearLayout barLine = new LinearLayout(this.getContext());
			barLine.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(),
					com.zalravel.android.simple.app.AppState.getY()));
			barLine.addView(this.oldStockBar);
			this.addView(barLine);
		}

	}
}
