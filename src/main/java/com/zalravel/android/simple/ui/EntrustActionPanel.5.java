package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.tool.Logger;

/**
 * Query grid panel whose column-index fields all start at -1, meaning "column not located"; every
 * reader must bound-check before indexing a grid row.
 */
public class EntrustActionPanel extends QueryGridView {
	public String stockCode5 = "";
	public int accountIndex = -1;
	public int nameColumn2 = -1;
	public int contactIndex = -1;
	public int entrustTypeIndex = -1;
	public int bankNameIndex = -1;
	public int currencyCodeIndex = -1;
	public int currentSetIndex = -1;
	public int directionIndex = -1;
	public int endDateColumn = -1;
	public int dateIndex = -1;
	public int marketIndex = -1;
	public int fundNameIndex = -1;
	public int accountColumn = -1;
	public int serialNoIndex = -1;
	public int auxIndexD = -1;

	@Override
	public void onDataChanged(String str, int i, LinkRequest request) {
		if (this.Loading) {
			onStatus(false, true, 100);
		}

		if (AppUtil.isEmpty(str))
			return;

		if (request.errorNo < 0) {
			postRequest(941, "", str, 3);
		} else {
			sendText(str, i);
		}
	}

	/**
	 * Builds the outgoing packet for a request. Actions 611 and 20271 are routed by action alone;
	 * everything else is routed by the current page type. An unlisted page type yields null.
	 */
	@Override
	public byte[] encodeRequest(LinkRequest request) {
		// Full-list pages raise the row cap to 1000 before any builder reads maxPageRows, so this
		// must stay ahead of the switch.
		if (AppUtil.isFullListPage(pageInfo.pageType)) {
			maxPageRows = 1000;
		}
		byte[] result;
		switch (request.action) {
		case 611:
			result = buildCombineRequest(request);
			break;
		case 20271:
			result = addMobileParams(request);
			break;
		default:
			// showPageHint picks the follow-up request once and is then cleared
			switch (pageInfo.pageType) {
			case 541:
				result = buildFundCodeRequest(request);
				break;
			case 1071:
			case 2105:
			case 2107:
			case 2108:
			case 2109:
			case 2126:
			case 2146:
			case 2515:
			case 2524:
			case 2533:
			case 4078:
			case 4125:
			case 4131:
			case 4132:
			case 4159:
			case 4160:
			case 4361:
			case 4363:
			case 4383:
			case 4384:
			case 4617:
			case 12367:
			case 13665:
				// A set showPageHint means this encode is the one-shot follow-up; it is cleared
				// before building so the next encode on the same page falls back to the plain list
				// request.
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putBatchEntrustParams(request);
				} else {
					result = buildPlainRequest(request);
				}
				break;
			case 2106:
				result = buildTransferRequest(request);
				break;
			case 2120:
				result = buildPlainRequest(request);
				break;
			case 2121:
			case 2123:
			case 2124:
			case 2125:
			case 2154:
			case 2155:
			case 2520:
			case 2521:
			case 2655:
			case 4034:
			case 4079:
			case 4080:
			case 4081:
			case 4094:
			case 4157:
			case 4158:
			case 4620:
			case 4621:
			case 12384:
			case 12385:
				result = buildDateRequest(request);
				break;
			case 2132:
				result = buildDefaultListRequest(request);
				break;
			case 2137:
				result = buildHoldingRequest(request);
				break;
			case 2139:
			case 2142:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildHoldingDetailRequest(request);
				} else {
					result = buildPositionRequest(request);
				}
				break;
			case 2141:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildHoldingDetailRequest(request);
				} else {
					result = buildHoldingRequest(request);
				}
				break;
			case 2153:
				result = buildMoneyRequest(request);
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
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putContactDateParams(request);
				} else {
					result = buildPlainRequest(request);
				}
				break;
			case 2523:
			case 4255:
			case 4260:
			case 4262:
			case 4264:
				result = buildPlainRequest(request);
				break;
			case 2525:
			case 2526:
			case 2530:
			case 2602:
			case 4161:
				result = putFundCodeParams(request);
				break;
			case 2528:
				result = buildPlainRequest(request);
				break;
			case 2529:
				result = prepareRequest(request);
				break;
			case 2534:
			case 2535:
			case 4352:
			case 4353:
				result = buildFundCompanyRequest(request);
				break;
			case 2603:
				result = buildFundInfoRequest(request);
				break;
			case 2607:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildApplyConfirmRequest(request);
				} else {
					result = buildApplyRequest(request);
				}
				break;
			case 2612:
			case 2613:
			case 2614:
				result = readGridAndDateIndexes(request);
				break;
			case 2622:
			case 2624:
			case 2625:
			case 3504:
			case 4654:
			case 4655:
			case 4656:
				// The flag is only read here, not cleared; it stays set across encodes unless a
				// builder resets it.
				result = this.showPageHint ? buildFundCodeQueryRequest(request)
						: putAccountNoFilterParams(request);
				break;
			case 2623:
				result = buildFundAccountRequest(request);
				break;
			case 2626:
				result = buildFundAccountRequest(request);
				break;
			case 2654:
				if (AppState.config.brokerCode != 1600
						&& AppState.config.brokerCode != 1602) {
					if (this.showPageHint) {
						this.showPageHint = false;
						result = buildContractConfirmRequest(request);
					} else {
						result = buildContractListRequest(request);
					}
				} else {
					// For broker codes 1600 and 1602 the flag is read but never cleared here, so
					// the detail request repeats until something else resets showPageHint.
					result = !this.showPageHint ? buildContractListRequest(request)
							: buildContractDetailRequest(request);
				}
				break;
			case 2656:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildContractConfirmRequest(request);
				} else {
					result = buildContractRequest(request);
				}
				break;
			case 2670:
				result = buildPlainRequest(request);
				break;
			case 3001:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildActionConfirmRequest(request);
				} else {
					result = fillRequestParams(request, 0);
				}
				break;
			case 3002:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildActionConfirmRequest(request);
				} else {
					result = fillRequestParams(request, 1);
				}
				break;
			case 3004:
				result = buildBusinessRequest(request);
				break;
			case 3013:
				result = buildVolumeRequest(request);
				break;
			case 3502:
				// The page-type check is always true inside this case; both branches clear the
				// flag, so after one encode 3502 always falls back to putSwitchParams.
				if (pageInfo.pageType == 3502 && this.showPageHint) {
					this.showPageHint = false;
					result = buildEntrustParams(request);
				} else {
					this.showPageHint = false;
					result = putSwitchParams(request, pageInfo.pageType);
				}
				break;
			case 3503:
			case 3509:
			case 3516:
				if (!this.showPageHint) {
					result = putSwitchParams(request, pageInfo.pageType);
				} else {
					this.showPageHint = false;
					result = buildEntrustParams(request);
				}
				break;
			case 3505:
				result = buildDateRangeRequest(request);
				break;
			case 3507:
				result = putSwitchParams(request, pageInfo.pageType);
				break;
			case 3508:
				result = putStockCodeParams(request, pageInfo.pageType);
				break;
			case 3510:
				if (!this.showPageHint) {
					result = putStockCodeParams(request, pageInfo.pageType);
				} else {
					this.showPageHint = false;
					// Under page 3510 with the flag set, the follow-up builder depends on the
					// request action: 383 and 386 have their own builders, any other action reuses
					// the stock-code request.
					switch (request.action) {
					case 383:
						result = buildEntrustParams(request);
						break;
					case 386:
						result = buildDirectionRequest2(request);
						break;
					default:
						result = putStockCodeParams(request, pageInfo.pageType);
						break;
					}
				}
				break;
			case 3511:
			case 3512:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildEntrustParams(request);
				} else {
					result = putStockCodeParams(request, pageInfo.pageType);
				}
				break;
			case 3517:
			case 3518:
			case 3519:
			case 3522:
			case 3523:
				result = buildTransferRequest(request);
				break;
			case 3521:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildSellOrderRequest(request);
				} else {
					result = buildStockPageRequest(request);
				}
				break;
			case 4007:
			case 4010:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildCancelEntrustRequest(request);
				} else {
					// Pages 4007 and 4010 share the confirm step but differ in the non-confirm
					// request.
					result = pageInfo.pageType == 4007 ? buildDirectionRequest(request)
							: putAccountParams(request);
				}
				break;
			case 4008:
			case 4009:
			case 4011:
			case 4013:
			case 4014:
			case 4033:
			case 4035:
			case 4036:
			case 4037:
			case 4038:
			case 4051:
			case 4052:
			case 4053:
			case 4054:
			case 4087:
			case 4088:
			case 12365:
				// These pages clear the flag unconditionally, so a pending hint from an earlier
				// page is dropped rather than carried over.
				this.showPageHint = false;
				result = putAccountParams(request);
				break;
			case 4012:
			case 4059:
				result = putAccountTypeParams(request);
				break;
			case 4018:
				this.showPageHint = false;
				// Query mode 0 loads the pending page data; any other mode uses the default list
				// request.
				if (AppState.config.queryMode == 0) {
					result = loadPendingPageData(request);
				} else {
					result = buildDefaultListRequest(request);
				}
				break;
			case 4028:
				if (this.showPageHint) {
					this.showPageHint = false;
					// The confirm step branches on request action: 431 asks for entrust detail,
					// anything else builds a cancel.
					result = request.action == 431 ? buildEntrustDetailRequest(request)
							: buildCancelEntrustRequest(request);
				} else {
					result = buildDrawRequest(request);
				}
				break;
			case 4029:
			case 4030:
			case 4031:
			case 4032:
			case 4039:
			case 4040:
			case 4055:
			case 4057:
			case 4093:
				result = putDateRangeParams(request);
				break;
			case 4050:
			case 4056:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildEntrustDetailRequest(request);
				} else {
					result = putAccountParams(request);
				}
				break;
			case 4061:
			case 4062:
			case 4063:
				result = putBankParams(request);
				break;
			case 4070:
			case 4071:
				result = buildPlainRequest(request);
				break;
			case 4084:
				result = putStockSettingParams(request);
				break;
			case 4085:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildBankConfirmRequest(request);
				} else {
					result = buildBankRequest(request);
				}
				break;
			case 4090:
				result = buildStockQueryRequest(request);
				break;
			case 4092:
			case 4096:
				result = putAccountParams(request);
				break;
			case 4095:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildCancelRequest(request);
				} else {
					result = buildSortRequest(request);
				}
				break;
			case 4102:
				result = buildFundRequest(request);
				break;
			case 4106:
				result = buildPlainRequest(request);
				break;
			case 4113:
				result = buildPlainRequest(request);
				break;
			case 4117:
				result = buildFundCompanyListRequest(request);
				break;
			case 4127:
				result = buildAccountPageRequest(request);
				break;
			case 4162:
				result = buildPlainRequest(request);
				break;
			case 4254:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildSellOrderRequest2(request);
				} else {
					result = buildPlainRequest(request);
				}
				break;
			case 4267:
			case 4268:
			case 4269:
				result = buildDefaultRequest2(request);
				break;
			case 4270:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildEntrustDateRequest(request);
				} else {
					result = buildPlainRequest(request);
				}
				break;
			case 4375:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildSubAccountRequest(request);
				} else {
					result = buildFundCompanyListRequest(request);
				}
				break;
			case 4618:
			case 4638:
			case 4674:
			case 4677:
			case 4678:
			case 4679:
				result = buildFundQueryRequest(request);
				break;
			case 4622:
			case 4623:
			case 4624:
			case 4625:
				result = fillCycleParams(request);
				break;
			case 4694:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putContactParams(request);
				} else {
					result = buildOrderRequest(request);
				}
				break;
			case 4695:
			case 4697:
			case 4698:
				result = fillRequest(request);
				break;
			case 4696:
				result = buildOrderRequest(request);
				break;
			case 4699:
				result = fillOperationParams(request);
				break;
			case 4704:
				result = buildPageRequest(request);
				break;
			case 12335:
			case 12336:
			case 12366:
				result = buildPlainRequest(request);
				break;
			case 13450:
			case 13451:
				result = readContactIndexes(request);
				break;
			case 13452:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = putContactDateParams(request);
				} else {
					result = readContactIndexes(request);
				}
				break;
			case 20013:
				result = buildFirstPageRequest(request);
				break;
			case 20050:
				result = buildStockRequest2(request);
				break;
			case 20051:
			case 20052:
				if (this.showPageHint) {
					this.showPageHint = false;
					result = buildPagedRequest2(request);
				} else {
					result = buildPagedRequest3(request);
				}
				break;
			case 20053:
				result = buildStockDetailRequest(request);
				break;
			default:
				result = null;
				break;
			}
			break;
		}
		return result;
	}

	/**
	 * Fills the default query params plus paging, account type "sbaccount", an empty stock code
	 * and the action code. The 2013 protocol sends action_in as its own field; older servers
	 * receive it embedded in HsString as "\r\naction_in=N\r\n", e.g. action 1 gives
	 * "\r\naction_in=1\r\n". Failures are logged and swallowed. The return is always null, so the
	 * caller's result is null after the request is filled.
	 */
	public byte[] fillRequestParams(LinkRequest request, int action) {
		try {
			request.sendDefault();
			request.putParam("StartPos", new StringBuilder().append(
					this.pageInfo.startPos).toString());
			request.putParam("MaxCount", new StringBuilder().append(
					this.maxPageRows).toString());
			request.putParam("WTAccountType", "sbaccount");
			request.putParam("StockCode", "");
			if (AppState.protocol2013) {
				request
						.putParam("action_in", new StringBuilder().append(
								action).toString());
			} else {
				request
						.putParam("HsString", new StringBuilder()
								.append("\r\naction_in=").append(action)
								.append("\r\n").toString());
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Row 0 of gridData is the header, so the data row for selectedIndex is selectedIndex+1. The
	 * guard compares selectedIndex against the header width, not the row count, so it does not by
	 * itself keep selectedIndex+1 inside gridData.
	 */
	public void openInfoUrl() {
		if ((this.pageInfo.gridData == null)
				|| (this.pageInfo.gridData.length <= 0)
				|| (this.pageInfo.selectedIndex < 0)
				|| (this.pageInfo.selectedIndex >= this.pageInfo.gridData[0].length)
				|| (this.selectedRow < 0)
				|| (this.selectedRow >= this.pageInfo.gridData[0].length))
			return;
		// The configured URL is a format string; the selected cell value fills its single
		// placeholder before page 1070 opens.
		AppUtil
				.setParam("PARAM_HTTPServer", String.format(AppState
						.getSystemSettings().getConfigString("tztdgzqcftccinfourl", 1),
						new Object[] { this.pageInfo.gridData[(this.pageInfo.selectedIndex + 1)][this.selectedRow] }));
		setPendingPage(1070, true);
	}

	public void showFinancingTitle() {
		prepareFinancingTitle();

		// Only broker codes 2100 and 2101 override the title: page 4053 with a non-empty
		// PARAM_INFOSTRING1 shows contract detail, page 4013 shows liabilities. Any other case
		// keeps the title set by prepareFinancingTitle.
		if (((AppState.config.brokerCode == 2100) || (AppState.config.brokerCode == 2101))
				&& (this.pageInfo.pageType == 4053)
				&& (!AppUtil.getParam("PARAM_INFOSTRING1",
						false).equals("")))
			this.pageInfo.title = "融资合约明细";
		else if (((AppState.config.brokerCode == 2100) || (AppState.config.brokerCode == 2101))
				&& (this.pageInfo.pageType == 4013))
			this.pageInfo.title = "融资负债";
		openUrl(this.pageInfo.title, "", "");
	}

	/**
	 * Returns the row whose first field is "1021" in the configured F10 tab matrix. Returns 0 when
	 * no row matches or parsing throws, so 0 is also the fallback value.
	 */
	public int findF10TabIndex() {
		try {
			String[][] matrix = AppUtil.toMatrix(AppState.getSystemSettings()
					.getConfigString("tzthqtopbarbtn_f10_all", 8));
			for (int i = 0; i < matrix.length; i++) {
				if (matrix[i][0].equals("1021")) {
					return i;
				}
			}
			return 0;
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Serialises the whole grid, header included, as '|'-separated cells with CRLF between rows,
	 * and passes it with the selection state to the detail page. 4042 is opened for trade page
	 * types and 2115 otherwise.
	 */
	public void openStockDetail2() {
		String str = "";

		if (hasGridRows()) {
			// A single short header cell, under 6 characters, counts as an empty result rather
			// than a real row.
			if ((this.pageInfo.gridData[0].length <= 1)
					&& (this.pageInfo.gridData[0][0].length() < 6)) {
				postRequest(941, "", "无可显示的记录!", 3);
				return;
			}
			for (int i = 0; i < this.pageInfo.gridData.length; i++) {
				for (int j = 0; j < this.pageInfo.gridData[i].length; j++) {
					str = new StringBuilder().append(str).append(this.pageInfo.gridData[i][j])
							.append("|").toString();
				}
				str = new StringBuilder().append(str).append("\r\n").toString();
			}

			// A negative selection is clamped to the first data row before it is written into
			// PARAM_STOCKDETAIL_ACTION.
			if (this.pageInfo.selectedIndex < 0) {
				this.pageInfo.selectedIndex = 0;
			}
			AppUtil
					.setParam("PARAM_STOCKDETAIL_ACTION",
							new StringBuilder()
									.append(this.pageInfo.sourceId)
									.append("|")
									.append(this.pageInfo.pageType)
									.append("|")
									.append(this.pageInfo.selectedIndex)
									.append("|")
									.append(this.pageInfo.title)
									.append("|")
									.append(this.selectedRow)
									.append("|")
									.append(this.contactIndex)
									.append("|")
									.append(this.sortColumn)
									.append("||").toString());
			AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", str);
			long actionId;
			// Broker 2100 on page 4053 adds extra detail params, chosen by PARAM_INFOSTRING1.
			// "fromH" passes column indexes; "fromM" passes the selected row's values.
			if ((AppState.config.brokerCode == 2100)
					&& (this.pageInfo.pageType == 4053)
					&& (AppUtil.getParam(
							"PARAM_INFOSTRING1", false).equals("fromH"))) {
				// volumeColumn is written twice in this nine-field index list; receivers parse it
				// by position.
				AppUtil
						.setParam("PARAM_STOCKDETAILSHOWINDEX", new StringBuilder()
								.append(this.serialNoIndex).append(",")
								.append(this.selectedRow).append(",")
								.append(this.sortColumn).append(",")
								.append(this.tagColumn).append(",")
								.append(this.volumeColumn).append(",")
								.append(this.flagColumn).append(",")
								.append(this.volumeColumn).append(",")
								.append(this.marketColumn).append(",")
								.append(this.nameColumn).toString());
				this.stockCode5 = this.pageInfo.gridData[(this.pageInfo.selectedIndex + 1)][this.selectedRow];
				AppUtil.setParam("PARAM_STOCKCODE", this.stockCode5);
			} else if ((AppState.config.brokerCode == 2100)
					&& (this.pageInfo.pageType == 4053)
					&& (AppUtil.getParam(
							"PARAM_INFOSTRING1", false).equals("fromM"))) {
				// Every index used below must be located. Only nameColumn is checked against the
				// row width. If any check fails, six empty fields ",,,,," are sent so the receiver
				// still sees the same field count.
				if ((this.serialNoIndex > -1) && (this.marketColumn > -1)
						&& (this.dateIndex > -1) && (this.auxIndexD > -1)
						&& (this.nameColumn > -1)
						&& (this.nameColumn < this.pageInfo.gridData[0].length)) {
					AppUtil
							.setParam("PARAM_STOCKDETAIL_CONTENT1", new StringBuilder()
									.append(
											this.pageInfo.gridData[(this.pageInfo.selectedIndex + 1)][this.serialNoIndex])
									.append(",")
									.append(
											this.pageInfo.gridData[(this.pageInfo.selectedIndex + 1)][this.marketColumn])
									.append(",")
									.append(
											this.pageInfo.gridData[(this.pageInfo.selectedIndex + 1)][this.dateIndex])
									.append(",")
									.append(
											this.pageInfo.gridData[(this.pageInfo.selectedIndex + 1)][this.auxIndexD])
									.append(",")
									.append(
											this.pageInfo.gridData[(this.pageInfo.selectedIndex + 1)][this.serialNoIndex])
									.append(",")
									.append(
											this.pageInfo.gridData[(this.pageInfo.selectedIndex + 1)][this.nameColumn])
									.toString());
				} else {
					AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT1", ",,,,,");
				}
				this.stockCode5 = this.pageInfo.gridData[(this.pageInfo.selectedIndex + 1)][this.selectedRow];
				AppUtil.setParam("PARAM_STOCKCODE", this.stockCode5);
			}

			if (AppState.isTradeCode(this.pageInfo.pageType)) {
				actionId = 4042;
			} else {
				actionId = 2115;
			}

			setPendingPage((int) actionId, true);
		} else {
			postRequest(941, "", "无可显示的记录!", 3);
		}
	}

	public void openStockDetailPaged() {
		String str = "";

		if (hasGridRows()) {
			if ((this.pageInfo.gridData[0].length <= 1)
					&& (this.pageInfo.gridData[0][0].length() < 6)) {
				postRequest(941, "", "无可显示的记录!", 3);
				return;
			}
			for (int i = 0; i < this.pageInfo.gridData.length; i++) {
				// pendingRowLimit of -1 means take every cell. Any other value caps the cells per
				// row and must not exceed the narrowest row.
				for (int j = 0; j < (this.pendingRowLimit == -1 ? this.pageInfo.gridData[i].length
						: this.pendingRowLimit); j++) {
					str = new StringBuilder().append(str).append(this.pageInfo.gridData[i][j])
							.append("|").toString();
				}
				str = new StringBuilder().append(str).append("\r\n").toString();
			}

			if (this.pageInfo.selectedIndex < 0) {
				this.pageInfo.selectedIndex = 0;
			}
			AppUtil.setParam("PARAM_STOCKDETAIL_ACTION", new StringBuilder().append(
					this.pageInfo.sourceId).append("|").append(this.pageInfo.pageType)
					.append("|").append(this.pageInfo.selectedIndex).append("|").append(
							this.pageInfo.title).append("|").append(
							this.selectedRow).append("|").append(
							this.contactIndex).append("|").append(
							this.sortColumn).append("||").toString());
			AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", str);
			long actionId;
			if (AppState.isTradeCode(this.pageInfo.pageType)) {
				actionId = 4042;
			} else {
				actionId = 2115;
			}
			setPendingPage((int) actionId, true);
		} else {
			postRequest(941, "", "无可显示的记录!", 3);
		}
	}

	/**
	 * Reads the fund company from sortColumn and extra info from currentSetIndex of the selected
	 * row, each only when the index is within the header width. An empty company shows a hint
	 * instead of navigating.
	 */
	public void selectFund() {
		String str2 = "";
		String str1 = "";

		checkSelection();
		// At least one data row after the header and more than one column are required.
		if ((this.pageInfo.gridData != null) && (this.pageInfo.gridData.length > 1)
				&& (this.pageInfo.gridData[0].length > 1)) {
			if ((this.sortColumn <= this.pageInfo.gridData[0].length - 1)
					&& (this.sortColumn >= 0)) {
				str2 = this.pageInfo.gridData[(this.pageInfo.selectedIndex + 1)][this.sortColumn];
			}
			if ((this.currentSetIndex <= this.pageInfo.gridData[0].length - 1)
					&& (this.currentSetIndex >= 0)) {
				str1 = this.pageInfo.gridData[(this.pageInfo.selectedIndex + 1)][this.currentSetIndex];
			}
			if (AppUtil.isEmpty(str2)) {
				postRequest(941, "", "无可设置的基金!", 3);
			} else {
				AppUtil.setParam("PARAM_STOCKCODE", this.stockCode5);
				AppUtil.setParam("PARAM_ACCOUNT_COMPANY", str2);
				AppUtil.setParam("PARAM_INFOSTRING", str1);
				AppUtil.setParam(
						"PARAM_ACCOUNT_DEPART",
						new StringBuilder().append(this.secondaryKeyColumn)
								.toString());

				// Params are stored even when fund setting is disabled; only navigation to 2516
				// depends on the flag.
				if (AppState.config.allowFundSetting) {
					setPendingPage(2516, true);
				}
			}

		} else {
			postRequest(941, "", "无可设置的基金!", 3);
		}
	}
}
