/*
 * Serves a family of order-entry pages on top of TradeOrderPanel, chosen by formInfo.functionId
 * and paired as buy/sell (3005/3006, 3007/3008, 3009/3010, 13016/13017), with 4636/4637 handled in
 * some branches. The constructor derives priceType from the page id, buildRowLayouts creates the
 * extra contract-number, counter-seat and counter-share rows that priceType or id calls for, and
 * addHeaderHook inserts them. refreshData sends requests by action code, buildRequestBody fills
 * them, and onResponse parses the replies. onLinkResult then copies the stored field values back
 * into the inputs. submitOrder validates the inputs and asks for confirmation, and buildOrderBody
 * turns the same shared fields (stockCode, entrustPrice, contractNo and the rest) into order
 * parameters.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

public class TradeOrderLayout extends TradeOrderPanel {
	public tztEditText contractNoInput;
	public tztEditText counterSeatInput;
	public tztEditText counterShareInput;
	public LinearLayout contractRow;
	public LinearLayout counterSeatRow;
	public LinearLayout counterShareRow;
	/**
	 * Plain-string copies of the extra inputs: submitOrder reads them from the inputs,
	 * onLinkResult writes them back into the inputs, and clearPendingState empties them for the
	 * pages that show them.
	 */
	public String contractNo;
	public String counterSeat;
	public String counterShare;
	/**
	 * Stays empty for any page id the constructor does not match, such as 4636/4637, so
	 * buildOrderBody then sends an empty PRICETYPE and the row checks below fall back on the page
	 * id.
	 */
	public String priceType="";

	// Maps the page id to the price type sent with the order
	public TradeOrderLayout(Activity context,View panel,int layoutId,Bounds displayBounds){
		super(context,panel,layoutId,displayBounds);
		if(formInfo.functionId==3005||formInfo.functionId==3006) {
			priceType="a";
		} else if(formInfo.functionId==3007||formInfo.functionId==3008) {
			priceType="b";
		} else if(formInfo.functionId==3009||formInfo.functionId==3010) {
			priceType="c";
		} else if(formInfo.functionId==13016||formInfo.functionId==13017) {
			priceType="d";
		}
	}

	/**
	 * Only pages whose rows were built get them here, each row followed by a grey divider row;
	 * 13016/13017 add the counter-share row as a third, and every other id adds nothing.
	 */
	@Override
	protected void addHeaderHook() {
		// Pages 4636/4637 get contract and counter-seat rows without a price type. buildRowLayouts
		// builds those rows for them by page id.
		switch (formInfo.functionId) {
			case 3009:
			case 3010:
			case 4636:
			case 4637:
				addView(contractRow);
				addView(this.createColoredRow(Color.rgb(62, 62, 62)));
				addView(counterSeatRow);
				addView(this.createColoredRow(Color.rgb(62, 62, 62)));
				// When config.padding is 1602, each extra row gets a grey background and equal
				// scaled side padding of 10, and the contract input gets a 7-unit left margin.
				if (AppState.config.padding == 1602) {
					contractRow.setBackgroundColor(Color.rgb(62, 62, 62));
					counterSeatRow.setBackgroundColor(Color.rgb(62, 62, 62));
					int md_size = UiConstants.scale(10);
					int md_size2 = UiConstants.scale(10);
					contractRow.setPadding(md_size, 0, md_size2, 0);
					counterSeatRow.setPadding(md_size, 0, md_size2, 0);
					// The cast holds because buildRowLayouts sets a LinearLayout.LayoutParams on
					// contractNoInput before any header is added.
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) contractNoInput.getLayoutParams();
					param.leftMargin = UiConstants.scale(7);
					contractNoInput.setLayoutParams(param);
				}
				break;
			case 13016:
			case 13017:
				addView(contractRow);
				addView(this.createColoredRow(Color.rgb(62, 62, 62)));
				addView(counterSeatRow);
				addView(this.createColoredRow(Color.rgb(62, 62, 62)));
				addView(counterShareRow);
				addView(this.createColoredRow(Color.rgb(62, 62, 62)));
				// Same styling as the 3009 branch, applied also to the counter-share row.
				if (AppState.config.padding == 1602) {
					contractRow.setBackgroundColor(Color.rgb(62, 62, 62));
					counterSeatRow.setBackgroundColor(Color.rgb(62, 62, 62));
					counterShareRow.setBackgroundColor(Color.rgb(62, 62, 62));
					int md_size = UiConstants.scale(10);
					int md_size2 = UiConstants.scale(10);
					contractRow.setPadding(md_size, 0, md_size2, 0);
					counterSeatRow.setPadding(md_size, 0, md_size2, 0);
					counterShareRow.setPadding(md_size, 0, md_size2, 0);
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) contractNoInput.getLayoutParams();
					param.leftMargin = UiConstants.scale(7);
					contractNoInput.setLayoutParams(param);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void buildRowLayouts() {
		super.buildRowLayouts();
		// param1 and param2 are shared by every row built below: inputs take weight 1 so they fill
		// the width the label leaves, and labels wrap their text with rowSpacing to their right.
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param1.weight = 1;
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param2.rightMargin = rowSpacing;

		// Contract and counter-seat rows exist only for price types c and d or pages 4636/4637; on
		// a 3005 page (priceType "a") they are never built and the fields stay null, so later code
		// reaches them only after checking the page id or null.
		if (priceType.equals("c") || priceType.equals("d") || formInfo.functionId == 4636
				|| formInfo.functionId == 4637) {
			//CONTRACTNO
			contractRow = createHorizontalRow(AppUtil.getDrawableId(getContext(),"tzt_tablegroupcellcenternoline"), 1);
			contractRow.setPadding(contractRow.getPaddingLeft(), 0, contractRow.getPaddingRight(), 0);
			contractRow.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
			TextView tv_t1 = createCellText("约定序号", -1, UiConstants.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			tv_t1.setLayoutParams(param2);
			contractNoInput = createEditText("约定序号", LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			contractNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			contractNoInput.setLayoutParams(param1);
			contractRow.addView(tv_t1);
			contractRow.addView(contractNoInput);

			if (UiConstants.isDarkStyle()) {
				tv_t1.setTextSize(UiConstants.textSize + 2);
			}

			//counterSeat
			counterSeatRow = createHorizontalRow(AppUtil.getDrawableId(getContext(),"tzt_tablegroupcellcenternoline"), 1);
			counterSeatRow.setPadding(counterSeatRow.getPaddingLeft(), 0, counterSeatRow.getPaddingRight(), 0);
			counterSeatRow.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
			TextView tv_t2 = createCellText("对手席位", -1, UiConstants.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			tv_t2.setLayoutParams(param2);
			// Under padding 1602 both labels are enlarged here, which also covers the contract
			// label built above.
			if (AppState.config.padding == 1602) {
				tv_t2.setTextSize(UiConstants.textSize + 2);
				tv_t1.setTextSize(UiConstants.textSize + 2);
			}

			counterSeatInput = createEditText("对手席位", LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			counterSeatInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			counterSeatInput.setLayoutParams(param1);

			if (UiConstants.isDarkStyle()) {
				tv_t2.setTextSize(UiConstants.textSize + 2);
			}

			// With padding 2100 the two inputs are prefilled from PARAM_STOCKDETAIL_CONTENT1,
			// split at the first '&': "12&34" gives contractNo "12" and counterSeat "34". Without
			// an '&' both fields keep whatever they already held.
			if (AppState.config.padding == 2100) {
				String content = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT1", true);
				if (content.indexOf("&") > -1) {
					contractNo = content.substring(0, content.indexOf("&"));
					counterSeat = content.substring(content.indexOf("&") + 1, content.length());
				}
				counterSeatInput.setText(counterSeat);
				contractNoInput.setText(contractNo);
			}
			counterSeatRow.addView(tv_t2);
			counterSeatRow.addView(counterSeatInput);
		}

		// The counter-share row is built only for price type d or pages 13016/13017.
		if (priceType.equals("d") || formInfo.functionId == 13016
				|| formInfo.functionId == 13017) {
			//counterShare
			counterShareRow = createHorizontalRow(AppUtil.getDrawableId(getContext(),"tzt_tablegroupcellcenternoline"), 1);
			counterShareRow.setPadding(counterShareRow.getPaddingLeft(), 0, counterShareRow.getPaddingRight(), 0);
			counterShareRow.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
			TextView tv_t3 = createCellText("对方股东", -1, UiConstants.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			tv_t3.setLayoutParams(param2);
			counterShareInput = createEditText("对方股东", LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			counterShareInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			counterShareInput.setLayoutParams(param1);
			counterShareRow.addView(tv_t3);
			counterShareRow.addView(counterShareInput);

			if (UiConstants.isDarkStyle()) {
				tv_t3.setTextSize(UiConstants.textSize + 2);
			}
		}
	}

	@Override
	public void submitOrder() {
		// Inputs are copied into the shared fields first, because buildOrderBody later reads the
		// fields rather than the views.
		stockCode = codeInput.getText().toString();
		entrustPrice = priceInput.getText().toString();
		entrustVolume = quantityInput.getText().toString();
		// Proceeds only when lastStockCode is non-empty and equals the typed code, so an order can
		// be confirmed only for a code whose data was already loaded; otherwise the query-error
		// dialog is shown.
		if (!AppUtil.isEmpty(lastStockCode)&&lastStockCode.equals(stockCode)) {
			if (holdingGrid == null || holdingGrid.length < 1) {
				showDialog(941, UiConstants.promptTitle, "尚未添加股东账号", 3);
				return;
			}
			String failStr="";
			// Checks code, then price, then volume; the first failure shows dialog 941 and stops,
			// so at most one message is shown.
			if(!AppUtil.isValidCode(stockCode)){
				failStr="请输入股票代码";
				showDialog(941, UiConstants.promptTitle, failStr, 3);
				return;
			}else if(!AppUtil.isValidAmount(entrustPrice,true)){
				failStr="价格错误，请重新输入";
				showDialog(941, UiConstants.promptTitle, failStr, 3);
				return;
			}else if(!AppUtil.isValidAmount(entrustVolume,true)){
				failStr="数量错误，请重新输入";
				showDialog(941, UiConstants.promptTitle, failStr, 3);
				return;
			}

			// Cases 13016/13017 check the counter share and then fall through into the 3009/3010
			// checks, so those pages also require a contract number and a counter seat. Other ids
			// skip these checks.
			switch (formInfo.functionId) {
				case 13016:
				case 13017:
					counterShare = counterShareInput.getText().toString();
					if (counterShare.equals("")) {
						showDialog(941, "提示信息", "对方股东错误，请重新输入", 3);
						return;
					}
				case 3009:
				case 3010:
					contractNo = contractNoInput.getText().toString();
					counterSeat = counterSeatInput.getText().toString();
					if (contractNo.equals("")) {
						showDialog(941, UiConstants.promptTitle, "约定序号错误，请重新输入", 3);
						return;
					} else if (counterSeat.equals("")) {
						showDialog(941, UiConstants.promptTitle, "对手席位错误，请重新输入", 3);
						return;
					}
					break;
			}

			UiConstants.hideKeyboard();
			// The confirmation text uses account column 0 of the selected holdingGrid row and CRLF
			// line breaks.
			String content = "委托账号：" + holdingGrid[selectedAccountIndex][0] + "\r\n"
					+ "股票代码：" + stockCode + "\r\n"
					+ "股票名称：" + stockName + "\r\n"
					+ "委托价格：" + entrustPrice + "\r\n"
					+ "委托数量：" + entrustVolume;
			// 3009/3010 add contract and seat lines, while 13016/13017 add only the counter-share
			// line, even though their contract and seat were validated above.
			switch (formInfo.functionId) {
				case 3009:
				case 3010:
					content += "\r\n约定序号：" + contractNo;
					content += "\r\n对手席位：" + counterSeat;
					break;
				case 13016:
				case 13017:
					content += "\r\n对方股东:" + counterShare;
					break;
			}
			content += "\r\n是否同意发出该笔委托?";

			// tradeModeIndex 0 shows dialog 2103 and 1 shows dialog 2104; any other value shows
			// nothing.
			if (tradeModeIndex == 0) {
				showDialog(2103, "", content, 0);
			} else if (tradeModeIndex == 1) {
				showDialog(2104, "", content, 0);
			}
		} else {
			showDialog(941, UiConstants.promptTitle, "股票代码信息查询错误!", 3);
		}
	}

	@Override
	public void switchDirection() {
		super.switchDirection();
		int jumpPageId = 0;
		// Each page maps to its paired opposite, e.g. 3009 to 3010 and back; ids outside the
		// pairs, such as 4636, return after the super call without switching.
		switch (formInfo.functionId) {
			case 3006: {
				jumpPageId = 3005;
				break;
			}
			case 3005: {
				jumpPageId = 3006;
				break;
			}
			case 3007: {
				jumpPageId = 3008;
				break;
			}
			case 3008: {
				jumpPageId = 3007;
				break;
			}
			case 3009: {
				jumpPageId = 3010;
				break;
			}
			case 3010: {
				jumpPageId = 3009;
				break;
			}
			case 13016: {
				jumpPageId = 13017;
				break;
			}
			case 13017: {
				jumpPageId = 13016;
				break;
			}
			default:
				return;
		}
		// When config.enabled is set, the paired page opens through openPage; otherwise the host
		// of hostView is cast to PadViewGroup and switched in place.
		if (AppState.config.enabled) {
			openPage(jumpPageId, false);
		} else {
			PadViewGroup pad= (PadViewGroup) UiConstants.getHost(hostView);
			pad.switchPage(jumpPageId);
		}
	}

	@Override
	public byte[] buildRequestBody(LinkRequest request) {
		byte[] body;
		switch (request.action) {
			case 116:
				body = fillPageParams(request);
				break;
			case 150:
			case 151:
				// PriceType is added to quote requests only when config.padding is 2500.
				if (AppState.config.padding == 2500) {
					request.setParam("PriceType", priceType);
				}
				body = buildQueryBody(request);
				break;
			case 178:
				// Clearing needRefresh here means the next refreshData sends quote requests
				// instead of another action 178.
				needRefresh = false;
				body = buildOrderBody(request);
				break;
			case 5124:
				body = fillBaseParams(request);
				break;
			default:
				body = super.buildRequestBody(request);
				break;
		}
		return body;
	}

	@Override
	protected void addExtraRowHook() {
		// Only pages 3005/3006 with padding 2100 or 1200 get this row. fundTypeView is a disabled
		// cell that onLinkResult fills from transTypeValue after action 5124, and a non-null
		// extraRow is one of the triggers for that request.
		if ((AppState.config.padding == 2100 || AppState.config.padding == 1200)
				&& (formInfo.functionId == 3005 || formInfo.functionId == 3006)) {
			//转让类型
			extraRow = createHorizontalRow(AppUtil.getDrawableId(getContext(),"tzt_tablegroupcellcenternoline"), 0);
			extraRow.setPadding(extraRow.getPaddingLeft(), 0, extraRow.getPaddingRight(), 0);
			TextView tv_t1 = createCellText("转让类型", -1, UiConstants.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			pr.rightMargin = UiConstants.scale(3);
			tv_t1.setLayoutParams(pr);
			fundTypeView = createCellText("", -1, UiConstants.textSize, priceInputWidth, 0);
			fundTypeView.setHint("转让类型");
			fundTypeView.setTextColor(Color.BLACK);
			fundTypeView.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tztedittextbg"));
			fundTypeView.setEnabled(false);
			extraRow.addView(tv_t1);
			extraRow.addView(fundTypeView);
		}
	}

	@Override
	protected void applyDarkTheme() {
		super.applyDarkTheme();
		// The rows are null-checked because buildRowLayouts creates each of them only for some
		// pages.
		if (UiConstants.isDarkStyle()) {
			int listItemBg = Color.rgb(62, 62, 62);

			Color.rgb(34, 34, 34);
			if (contractRow != null) {
				contractRow.setBackgroundColor(listItemBg);
			}
			if (counterSeatRow != null) {
				counterSeatRow.setBackgroundColor(listItemBg);
			}
			if (counterShareRow != null) {
				counterShareRow.setBackgroundColor(listItemBg);
			}

		}
	}

	@Override
	public synchronized void onResponse(LinkRequest request) {
		// Handled actions parse their reply and then run postLinkRequest, initData and
		// refreshLayout in that order; unhandled actions go to super and return before those
		// steps.
		switch (request.action) {
			case 116:
				parseAvailableBalance(request);
				break;
			case 150:
			case 151:
				// Local replies to 150/151 are parsed with parseQuoteOnly and remote ones with
				// parseQuoteResult.
				if (request.isLocal) {
					parseQuoteOnly(request);
				} else {
					parseQuoteResult(request);
				}
				break;
			case 178:
				handleOrderError(request);
				break;
			case 5124:
				parseQuoteOnly(request);
				break;
			default:
				super.onResponse(request);
				return;
		}
		postLinkRequest(request);

		// An initData failure is only logged, so refreshLayout still runs.
		try {
			initData();
		} catch (Exception e) {
			Logger.debug("", "initData Error");
			Logger.log("error", Logger.getStackTrace(e));
		}

		refreshLayout();
	}

	@Override
	public void initTitle() {
		// A non-empty PARAM_TITLE wins; otherwise the title depends on the page and
		// config.padding, e.g. padding 1650 lies in [1600, 1700) and gets the first label for
		// 3005. 4636/4637 get no default title, and showTitleBar runs in every case.
		formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
		if (AppUtil.isEmpty(formInfo.title)) {
			switch (formInfo.functionId) {
				case 3005: {
					if ((AppState.config.padding >= 1600 && AppState.config.padding < 1700)
							|| (AppState.config.padding == 2100) || (AppState.config.padding == 1200)|| (AppState.config.padding == 3500)) {
						formInfo.title = "限价买入";
					} else {
						formInfo.title = "意向买入";
					}
					break;
				}
				case 3006: {
					if ((AppState.config.padding >= 1600 && AppState.config.padding < 1700)
							|| (AppState.config.padding == 2100) || (AppState.config.padding == 1200)|| (AppState.config.padding == 3500)) {
						formInfo.title = "限价卖出";
					} else {
						formInfo.title = "意向卖出";
					}
					break;
				}

				case 3007: {
					formInfo.title = "定价买入";
					break;
				}
				case 3008: {
					formInfo.title = "定价卖出";
					break;
				}
				case 13016: {
					formInfo.title = "互报成交确认买入";
					break;
				}
				case 13017: {
					formInfo.title = "互报成交确认卖出";
					break;
				}
				case 3009: {
					if (AppState.config.padding == 3500) {
						formInfo.title = "成交确认买入";
					} else {
						formInfo.title = "确认买入";
					}
					break;
				}
				case 3010: {
					if (AppState.config.padding == 3500) {
						formInfo.title = "成交确认卖出";
					} else {
						formInfo.title = "确认卖出";
					}
					break;
				}
			}
		}
		showTitleBar();
	}

	@Override
	public void onLinkResult(LinkRequest request) {
		int nAction = request.action;
		if (nAction == 150 ||nAction== 151
				) {
			// After a quote reply on 3005/3006 with padding 2100 or 2101, or when an extra row
			// exists, a 5124 request is sent. The method then still reaches the else branch below,
			// copies the fields and calls super.
			if ((formInfo.functionId == 3005 || formInfo.functionId == 3006)
					&& (AppState.config.padding == 2100||AppState.config.padding== 2101 || extraRow != null)) {
				LinkRequest transTypeRequest = new LinkRequest(5124, 1, this);
				transTypeRequest.isLocal = false;
				transTypeRequest.onSendDone();
			}
		}
		// Replies to 5124 and 116 only update their one view and never reach super.onLinkResult;
		// 116 shows availableBalance formatted to 2 decimals.
		if (nAction == 5124) {
			if (fundTypeView != null) {
				fundTypeView.setText(transTypeValue);
			}
		} else if (nAction == 116) {
			fundValueView.setText(formatAmount(availableBalance,2));
		} else {
			// Restores the extra inputs from the fields, which the reply handling may have set or
			// clearPendingState may have emptied.
			switch (formInfo.functionId) {
				case 13016:
				case 13017:
					contractNoInput.setText(contractNo);
					counterSeatInput.setText(counterSeat);
					counterShareInput.setText(counterShare);
					break;
				case 4636:
				case 4637:
				case 3009:
				case 3010:
					contractNoInput.setText(contractNo);
					counterSeatInput.setText(counterSeat);
					break;
			}
			super.onLinkResult(request);
		}
	}

	@Override
	public void refreshData(boolean isLocal) {
		// waitingForResult is set before any early return, so it is set even when nothing is sent.
		isRequesting = false;
		waitingForResult = true;
		LinkRequest request = null;
		// A local refresh is skipped while an order is pending (needRefresh true).
		if (isLocal && needRefresh) {
			return;
		}
		switch (formInfo.functionId) {
			case 3005:
			case 3007:
			case 3009:
			// Buy-side pages: with needRefresh set, an action 178 request is created with
			// sendEnabled false; otherwise the main layout is built if it is missing, an empty
			// stockCode clears the pending state and stops, and action 150 is sent, plus 116 when
			// protocolType is 2.
			case 13016: {
				if (needRefresh) {
					request =new LinkRequest(178, 1, this);
					request.sendEnabled = false;
					if (request != null) {
						request.isLocal = isLocal;
						request.onSendDone();

					}
				} else {
					if (accountRow == null) {
						buildMainLayout();
					}
					if (AppUtil.isEmpty(stockCode)) {
						clearPendingState();
						return;
					}
					request = new LinkRequest(150, 1, this);

					if (request != null) {
						request.isLocal = isLocal;
						request.onSendDone();
					}

					if (AppState.config.protocolType == 2) {
						request =
						new LinkRequest(116, 1, this);
						if (request != null) {
							request.isLocal = isLocal;
							request.onSendDone();
						}
					}
				}
				break;
			}

			case 3006:
			case 3008:
			case 3010:
			case 13017: {
				if (needRefresh) {
					request = new LinkRequest(178, 1, this);
					request.sendEnabled = false;
					if (request != null) {
						request.isLocal = isLocal;
						request.onSendDone();

					}
				} else {
					if (accountRow == null) {
						buildMainLayout();
					}
					if (AppUtil.isEmpty(stockCode)) {
						clearPendingState();
						return;
					}
					// Sell-side pages send 151, except that protocolType 2 with padding 3500 sends
					// 150. Pages 4636/4637 match neither group and send nothing.
					if (AppState.config.protocolType == 2) {
						if (AppState.config.padding == 3500) {
							request =
							new LinkRequest(150, 1, this);
						}
					}
					if (request == null) {
						request = new LinkRequest(151, 1, this);
					}
					if (request != null) {
						request.isLocal = isLocal;
						request.onSendDone();
					}

					if (AppState.config.protocolType == 2) {
						request =
						new LinkRequest(116, 1, this);
						if (request != null) {
							request.isLocal = isLocal;
							request.onSendDone();
						}
					}
				}
				break;
			}
		}
	}

	@Override
	protected byte[] buildOrderBody(LinkRequest request) {
		try {
			// Values are written into the request's parameters; the method itself returns null.
			request.sendDefault();
			// holdingGrid row fields: [0] is the account and [1] is the account type. selectedAccountIndex
			// must be within the grid or the exception is only logged.
			request.setParam("WTAccountType", holdingGrid[selectedAccountIndex][1]);
			request.setParam("WTAccount", holdingGrid[selectedAccountIndex][0]);
			request.setParam("StockCode", stockCode);
			request.setParam("Price", entrustPrice);
			request.setParam("Volume", entrustVolume);
			String direction = "";
			// With protocolType 2 each page has its own direction code, and 13016/13017 share
			// those of 3009/3010 (e.g. 13016 gives "59"); ids not listed, such as 4636, leave it
			// empty. Otherwise tradeModeIndex 0 gives "B" and any other value gives "S".
			if (AppState.config.protocolType == 2) {
				switch (formInfo.functionId) {
					case 3005: {
						direction = "1";
						break;
					}
					case 3006: {
						direction = "2";
						break;
					}
					case 3007: {
						direction = "57";
						break;
					}
					case 3008: {
						direction = "58";
						break;
					}
					case 13016:
					case 3009: {
						direction = "59";
						break;
					}
					case 13017:
					case 3010: {
						direction = "60";
						break;
					}
				}
			} else {
				direction = (tradeModeIndex == 0) ? "B" : "S";
			}
			request.setParam("Direction", direction);
			// With protocol2013 every field is its own parameter; otherwise the same fields are
			// packed into one HsString of CRLF-separated key=value lines that starts with CRLF,
			// e.g. for priceType "c" it holds StockAccount, PRICETYPE=c, OPPOSEATNO and CONFERNO.
			if (AppState.protocol2013) {
				request.setParam("StockAccount", holdingGrid[selectedAccountIndex][0]);
				request.setParam("PRICETYPE", priceType);
				if (priceType.equals("c") || priceType.equals("d")) {
					request.setParam("OPPOSEATNO", counterSeat);
					request.setParam("CONFERNO", contractNo);
				}
				if (priceType.equals("d")) {
					request.setParam("oppclientno", counterShare);
				}
			} else {
				String poststr = "\r\n" + "StockAccount="
						+ holdingGrid[selectedAccountIndex][0] + "\r\n"
						+ "PRICETYPE=" + priceType + "\r\n";
				if (priceType.equals("c") || priceType.equals("d")) {
					poststr += "OPPOSEATNO=" + counterSeat + "\r\n"
							+ "CONFERNO=" + contractNo + "\r\n";
				}
				if (priceType.equals("d")) {
					poststr += "oppclientno=" + counterShare + "\r\n";
				}

				request.setParam("HsString", poststr);
			}

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	@Override
	protected boolean parseQuoteResult(LinkRequest request) {
		return super.parseQuoteResult(request);
	}

	@Override
	protected void clearPendingState() {
		super.clearPendingState();
		// The extra fields are cleared only for pages that show them, which keeps other pages'
		// fields untouched.
		switch (formInfo.functionId) {
			case 13017:
			case 13016:
				contractNo = "";
				counterSeat = "";
				counterShare = "";
				break;
			case 3009:
			case 3010:
			case 4636:
			case 4637:
				counterSeat = "";
				contractNo = "";
				break;
		}
	}

	@Override
	public void buildMainLayout() {
		super.buildMainLayout();
		// In dark style each existing extra row gets top and side padding equal to padding, with
		// its bottom padding kept.
		if (UiConstants.isDarkStyle()) {
			int p = padding;
			int pl = p;
			int pr = p;
			int textSize = UiConstants.textSize;
			int textSize_larger = UiConstants.textSize + 2;

			createRowLayout(AppUtil.getDrawableId(AppState.activity, "tzt_tablegroupcellfooternoline"), 2);

			if (null != contractRow) {
				contractRow.setPadding(pl, padding, pr, contractRow.getPaddingBottom());
			}
			if (null != counterSeatRow) {
				counterSeatRow.setPadding(pl, padding, pr, counterSeatRow.getPaddingBottom());
			}
			if (null != counterShareRow) {
				counterShareRow.setPadding(pl, padding, pr, counterShareRow.getPaddingBottom());
			}

		}
	}

	@Override
	public void loadButtons() {
		String tablename = "";
		// Buy pages load the "tradebuybar" table and sell pages load "tradesellbar"; ids in
		// neither list, such as 4636, ask for an empty table name.
		switch (formInfo.functionId) {
			case 3005:
			case 13016:
			case 3009:
			case 3007: {
				tablename = "tradebuybar";
				break;
			}
			case 3006:
			case 13017:
			case 3010:
			case 3008: {
				tablename = "tradesellbar";
				break;
			}
		}

		buttonData = AppUtil.parseTable(AppState.getSystemSettings().getValue(tablename, 4));
		addButtonRow(buttonData);
	}

}
