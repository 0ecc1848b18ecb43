package com.zalravel.android.simple.ui;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.tool.Logger;

public class EntrustActionPanel extends QueryGridView {
	public String name2 = "";
	public String stockCode5 = "";
	public int fundCodeIndex = -1;
	public int accountIndex = -1;
	public int nameColumn2 = -1;
	public int contactIndex = -1;
	public int entrustTypeIndex = -1;
	public int bankNameIndex = -1;
	public int currencyCodeIndex = -1;
	public int dateIndex = -1;
	public int amountIndex = -1;
	public int marketIndex = -1;
	public int fundCodeIndex2 = -1;
	public int fundNameIndex = -1;
	public int jjgsdmIndex = -1;
	public int priceIndex = -1;
	public int serialNoIndex = -1;
	public int endDateIndex = -1;

	private boolean loadAllocationGrid(LinkRequest rs) {
		// 基金代码的列
		fundCodeIndex = rs.reply.getInt("JJDMIndex", -1);
		rs.reply.readValue("MaxCount");
		// 数据的串
		String gridText = rs.reply.getString("Grid");

		if (gridText != null) {
			String[][] content = LinkRequest.splitLines(gridText,
					LinkRequest.countChar(gridText, 10));

			// A first row with fewer than two fields is taken as no data. The grid is then
			// cleared, not shown.
			if (content != null && content.length > 0
					&& content[0].length < 2) {
				content = null;
			}
			String p = AppUtil.getParam("PARAM_YIJIAN_QUANZHONGJINE", false);
			String[] p2 = AppUtil.splitBy(p, ';');
			if (content != null && content.length > 1) {
				// Builds a grid two columns wider than the reply, with a weight column and an
				// amount column at the end. Row 0 is the header row, so it gets the two column
				// titles.
				String[][] temp = new String[content.length][content[0].length + 2];
				temp[0][temp[0].length - 2] = "基金权重";
				temp[0][temp[0].length - 1] = "基金金额";
				for (int i = 0; i < content.length; i++) {
					for (int j = 0; j < content[0].length; j++) {
						temp[i][j] = content[i][j];
					}
					if (i != 0) {
						// Data row i takes entry i-1 of PARAM_YIJIAN_QUANZHONGJINE, split on ';'.
						// Each entry must be "weight,amount". For example, "30,3000;70,7000" puts
						// 30/3000 on row 1 and 70/7000 on row 2. If there are fewer entries than
						// rows, or an entry has no comma, this throws.
						String[] p3 = AppUtil.splitBy(p2[i - 1], ',');
						temp[i][temp[0].length - 2] = p3[0];
						temp[i][temp[0].length - 1] = p3[1];
					}
				}
				pageInfo.gridData = temp;
			} else {
				pageInfo.gridData = content;
			}

			String xs = AppUtil.getParam("PARAM_YIJIAN_XIANSHI", true);
			// Any display setting other than "1120" marks the page for a refresh after the
			// allocation grid loads.
			if (!xs.equals("1120"))
				needRefresh = true;
		}
		return true;
	}

	private boolean checkGridForErrors(LinkRequest rs) {
		rs.reply.getInt("JJDMIndex", -1);
		int contactColumn = rs.reply.getInt("ContactIndex", -1);
		rs.reply.readValue("MaxCount");
		// 数据的串
		String gridText = rs.reply.getString("Grid");

		if (gridText == null) {
			if (!AppUtil.isBlank(rs.errorMessage)) {
				postRequest(937, "", rs.errorMessage, 1);
				return true;
			}
		} else {
			String[][] content = LinkRequest.splitLines(gridText,
					LinkRequest.countChar(gridText, 10));

			if (content != null && content.length > 0
					&& content[0].length < 2) {
				if (!AppUtil.isBlank(rs.errorMessage)) {
					postRequest(937, "", rs.errorMessage, 1);
					return true;
				}
			} else if (content.length > 1) {
				String errorMessage = "";
				for (int i = 1; i < content.length; i++) {
					for (int j = 0; j < content[0].length; j++) {
						// Only rows whose contact column is "-1" are reported. Every field of such
						// a row goes into the message as "header: value", one field per line. The
						// contact column comes from ContactIndex, and a missing index (-1) would
						// throw here.
						if (content[i][contactColumn].equals("-1")) {
							errorMessage = errorMessage + content[0][j] + "：";
							errorMessage = errorMessage + content[i][j] + "\r\n";
						}
					}
				}
				// Code 941 is posted only when at least one row was flagged. Every path still
				// returns true.
				if (!AppUtil.isBlank(errorMessage)) {
					postRequest(941, "", errorMessage, 1);
					return true;
				}
			}
		}
		return true;
	}

	private boolean saveCombinedData(LinkRequest rs) {
		String param = "";
		if (!AppUtil.isBlank(rs.errorMessage))
			postRequest(937, "", rs.errorMessage, 1);
		else {
			fundCodeIndex = rs.reply.getInt("JJDMIndex", -1);
			fixedColumnCount = rs.reply.getInt("KYIndex", -1);
			rs.reply.readValue("MaxCount");

			// 数据的串
			String gridText = rs.reply.getString("Grid");
			String[][] content = LinkRequest.splitLines(gridText,
					LinkRequest.countChar(gridText, 10));

			// A reply with only a header row, or no rows, clears the grid. Nothing is saved and
			// the entrust list is not requested.
			if (content.length < 2) {
				pageInfo.gridData = null;
			} else {
				if (content != null && content.length > 1) {
					for (int i = 1; i < content.length; i++) {
						// Saves "fundCode,value;" for each data row into PARAM_YIJIAN_ZHUHESHUJU.
						// For example, two rows give "000001,100;000002,200;". buildBatchRequest
						// later sends this string for actions 622/623.
						param = param + content[i][fundCodeIndex]
								+ ","
								+ content[i][fixedColumnCount] + ";";
					}
					AppUtil.saveParam("PARAM_YIJIAN_ZHUHESHUJU", param);
				}
				needRefresh = true;
				// The combined data must be saved before the entrust list is requested, because
				// the follow-up request reads the saved parameter.
				requestEntrustList();
			}
		}
		return true;
	}

	private boolean loadFundCompanyGrid(LinkRequest rs) {
		int index = 0;

		String gridText;
		String param2;
		int lineLength;

		AppUtil.getParam("PARAM_YIJIAN_FUNDGS", true);
		// 基金公司代码
		jjgsdmIndex = rs.reply.getInt("JJGSDM", -1);
		// 基金公司代码的列
		jjgsdmIndex = jjgsdmIndex > -1 ? jjgsdmIndex : 0;
		// 基金公司名称的列
		int companyNameIndex = rs.reply.getInt("JJGSMC", -1);
		companyNameIndex = companyNameIndex > -1 ? companyNameIndex : 0;
		int contactColumn;
		// Only action 621 filters by the contact column. For other actions the column is left at 0
		// and not used.
		if (rs.actionId == 621) {
			contactColumn = rs.reply.getInt("ContactIndex", -1);
			contactColumn = contactColumn > -1 ? contactColumn : 0;
		} else {
			contactColumn = 0;
		}
		rs.reply.readValue("MaxCount");

		gridText = rs.reply.getString("Grid");
		// With no grid, page type 2608 moves to 2610 and 2609 moves to 2611. An unreadable page
		// type counts as 0, which means no change of page.
		if (gridText == null) {
			try {
				index = Integer.valueOf(AppUtil.getParam(
						"PARAM_YIJIAN_PAGETYPE", true));
			} catch (Exception e) {
				index = 0;
			}
			switch (index) {
			case 2608:
				setPendingPage(2610, false);
				break;
			case 2609:
				setPendingPage(2611, false);
				break;
			}
			return true;
		} else {
			lineLength = LinkRequest.countChar(gridText, 10);
			// countChar counts newline characters. Fewer than two means at most a header line, so
			// this takes the same empty-result path.
			if (lineLength < 2) {
				try {
					index = Integer.valueOf(AppUtil.getParam(
							"PARAM_YIJIAN_PAGETYPE", true));
				} catch (Exception e) {
					index = 0;
				}
				switch (index) {
				case 2608:
					setPendingPage(2610, false);
					break;
				case 2609:
					setPendingPage(2611, false);
					break;
				}
				return true;
			} else {
				pageInfo.gridData = LinkRequest.splitLines(gridText, lineLength);
				if (hasGridRows()) {
					param2 = "";
					String currentValue = "";
					switch (rs.actionId) {
					case 620:
						if (pageInfo.gridData != null && pageInfo.gridData.length > 1) {
							for (int i = 1; i < pageInfo.gridData.length; i++) {
								// A code is skipped only when it matches the previous row. This
								// removes repeats only if equal codes are next to each other in
								// the grid. For example, codes A,A,B,A give "A..;B..;A..;".
								if (!currentValue
										.equals(pageInfo.gridData[i][jjgsdmIndex])) {
									currentValue = pageInfo.gridData[i][jjgsdmIndex];
									param2 = param2 + pageInfo.gridData[i][jjgsdmIndex]
											+ "," + pageInfo.gridData[i][companyNameIndex]
											+ ";";
								}
							}
						}
						break;
					case 621:
						if (pageInfo.gridData != null && pageInfo.gridData.length > 1) {
							for (int i = 1; i < pageInfo.gridData.length; i++) {
								// 如果委托的状态是-1才进行处理
								if (pageInfo.gridData[i][contactColumn].equals("-1")) {
									if (!currentValue
											.equals(pageInfo.gridData[i][jjgsdmIndex])) {
										currentValue = pageInfo.gridData[i][jjgsdmIndex];
										param2 = param2
												+ pageInfo.gridData[i][jjgsdmIndex]
												+ ","
												+ pageInfo.gridData[i][companyNameIndex]
												+ ";";
									}
								}
							}
						}
						break;
					}
					// The list is saved even when empty, which overwrites the earlier value with
					// "".
					AppUtil.saveParam("PARAM_YIJIAN_FUNDGS", param2);
				} else {
					pageInfo.gridData = null;
					try {
						index = Integer.valueOf(AppUtil.getParam(
								"PARAM_YIJIAN_PAGETYPE", true));
					} catch (Exception e) {
						index = 0;
					}
					switch (index) {
					case 2608:
						setPendingPage(2610, false);
						break;
					case 2609:
						setPendingPage(2611, false);
						break;
					}
					return true;
				}
			}
		}
		return true;
	}

	private boolean loadIndexesAndDrawStatus(LinkRequest rs) {
		stockIndex = rs.reply.getInt("stockindex", -1);
		accountIndex = rs.reply.getInt("accountindex", -1);
		marketIndex = rs.reply.getInt("marketindex", -1);
		drawIndex = rs.reply.getInt("drawindex", -1);
		fundCodeIndex2 = rs.reply.getInt("jjdmindex", -1);
		fundNameIndex = rs.reply.getInt("jjmcindex", -1);
		priceIndex = rs.reply.getInt("priceindex", -1);
		amountIndex = rs.reply.getInt("stocknumindex", -1);
		loadGridIndexes(rs);
		// A draw index of 0 or less, or one past the end of the header row, leaves the grid
		// untouched.
		if (pageInfo.gridData == null || pageInfo.gridData[0] == null || drawIndex <= 0
				|| drawIndex >= pageInfo.gridData[0].length) {
			return true;
		}
		// 设置可撤的列的值为可撤和不可以撤
		for (int i = 0; i < pageInfo.gridData.length; i++) {
			if (pageInfo.gridData[i][drawIndex].equals("0"))
				pageInfo.gridData[i][drawIndex] = "不可撤";
			else if (pageInfo.gridData[i][drawIndex].equals("1"))
				pageInfo.gridData[i][drawIndex] = "可撤";
		}
		return true;
	}

	private boolean validateAndReload(LinkRequest rs) {
		if (rs.errorMessage != null && rs.errorMessage.length() > 0) {
			postRequest(937, "", rs.errorMessage, 1);
			return true;
		} else {
			try {
				loadGridIndexes(rs);
			} catch (Exception e) {
			}
			return true;
		}
	}

	private byte[] buildEntrustParams(LinkRequest rs) {
		try {
			rs.sendDefault();
			// selectedRow counts from the first data row, so +1 skips the header row. This
			// convention holds for every builder below.
			rs.put("ContactID", "" + pageInfo.gridData[pageInfo.selectedRow + 1][contactIndex]);
			if (pageInfo.pageType == 3502) {
				rs.put("BEGINDATE", ""
						+ pageInfo.gridData[pageInfo.selectedRow + 1][dateIndex]);
			} else if (pageInfo.pageType == 3510) {
				rs.put("WTACCOUNT", AppState.accountHost.account);
				rs.put("WTACCOUNTTYPE", AppState.accountHost.accountType);
				if (AppState.protocol2013)
					rs.put("ENTRUSTDATE",
							pageInfo.gridData[pageInfo.selectedRow + 1][dateIndex]);
				else
					rs.put("HsString", "\r\nENTRUSTDATE="
							+ pageInfo.gridData[pageInfo.selectedRow + 1][dateIndex] + "\r\n");
			} else if (pageInfo.pageType == 3511 || pageInfo.pageType == 3512) {
				// For brokers 1600/1602 Direction is always "0" on both page types. Other brokers
				// send "0" for 3511 and "1" for 3512.
				if (AppState.config.brokerId == 1602 || AppState.config.brokerId == 1600) {
					rs.put("Direction", "0");
				} else {
					rs.put("Direction", pageInfo.pageType == 3511 ? "0"
							: pageInfo.pageType == 3512 ? "1" : "0");
				}
				rs.put("BEGINDATE", ""
						+ pageInfo.gridData[pageInfo.selectedRow + 1][dateIndex]);
			} else if (pageInfo.pageType == 3503) {
				if (AppState.config.brokerId == 1602 || AppState.config.brokerId == 1600)
					rs.put("Direction", "1");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		// Every builder fills rs in place and returns null. Exceptions, such as a bad index, are
		// only logged, so the request goes out partly filled.
		return null;
	}

	private byte[] buildDirectionRequest2(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("ContactID", "" + pageInfo.gridData[pageInfo.selectedRow + 1][contactIndex]);
			rs.put("Direction", "1");
			rs.put("BEGINDATE", pageInfo.gridData[pageInfo.selectedRow + 1][dateIndex]);
			rs.put("ENDNDATE", pageInfo.gridData[pageInfo.selectedRow + 1][endDateIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildDateRangeRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("BEGINDATE", pageInfo.beginDate);
			rs.put("ENDDATE", pageInfo.endDate);
			rs.put("StartPos", "" + pageInfo.startPos);
			rs.put("MaxCount", "" + tabWidth);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildAccountQueryRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("account", AppState.lastJyAddress.account);
			rs.put("ContactID", "" + pageInfo.gridData[pageInfo.selectedRow + 1][contactIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildAccountPageRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("account", AppState.lastJyAddress.account);
			rs.put("Direction", AppUtil.getParam("PARAM_ZRT_ZANQIHEYUESETTING",
					false));
			rs.put("StartPos", "" + pageInfo.startPos);
			rs.put("MaxCount", "" + tabWidth);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildStockQueryRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("StockCode",
					AppUtil.getParam("PARAM_ZRT_STOCKCODESETTING", false));
			rs.put("direction", AppUtil.getParam("PARAM_ZRT_YEWUSETTING", false));
			rs.put("TermCode", AppUtil.getParam("PARAM_ZRT_QIXIANSETTING",
					false));
			rs.put("StartPos", "" + pageInfo.startPos);
			rs.put("MaxCount", "" + tabWidth);
			rs.put("RefMode", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private byte[] buildDefaultRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			if (rs.actionId == 671) {
				rs.put("WTAccount", "");
				rs.put("StockCode", "");
				rs.put("CompCode", "");
			}
			rs.put("StartPos", "0");
			// This fixed page of 1000 rows ignores startPos and tabWidth.
			rs.put("MaxCount", "1000");
			rs.put("STOCKCODE", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildPagedRequest3(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("StartPos", "0");
			rs.put("MaxCount", "100");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildFundQueryRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("StartPos", "" + pageInfo.startPos);
			rs.put("MaxCount", "" + tabWidth);
			if ((rs.actionId == 605 || rs.actionId == 606)
					&& AppState.config.brokerId != 2200
					&& AppState.config.brokerId != 2201
					&& AppState.config.brokerId != 3000
					&& AppState.config.brokerId != 3001) {
				if (rs.actionId == 606 || rs.actionId == 605) {
					rs.put("fundaccount", AppState.accountHost.fundAccount);
					rs.put("WTACCOUNT", AppState.accountHost.account);
					rs.put("WTACCOUNTTYPE", AppState.accountHost.accountType);
				}
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildDateContactRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			// Each field is sent only when its index was set. A negative index leaves the field
			// out instead of throwing.
			if (dateIndex >= 0)
				rs.put("BEGINDATE", pageInfo.gridData[pageInfo.selectedRow + 1][dateIndex]);
			if (serialNoIndex >= 0)
				rs.put("ContactID",
						pageInfo.gridData[pageInfo.selectedRow + 1][serialNoIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildStockPageRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("StockCode", "");
			rs.put("identity_type", "");
			rs.put("WTAccount", "");
			rs.put("StartPos", "" + pageInfo.startPos);
			rs.put("MaxCount", "100");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildFundCompanyRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("JJDJGSDM", "");
			rs.put("FUNDCODE", "");
			rs.put("StartPos", "" + pageInfo.startPos);
			rs.put("MaxCount", "" + tabWidth);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildSerialRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("INITDATE", pageInfo.gridData[pageInfo.selectedRow + 1][dateIndex]);
			rs.put("SERIALNO",
					pageInfo.gridData[pageInfo.selectedRow + 1][contactIndex]);
			// Brokers 2200/2201 also need the registrar and fund code taken from the selected row.
			if (AppState.config.brokerId == 2200 || AppState.config.brokerId == 2201) {
				rs.put("JJDJGSDM", pageInfo.gridData[pageInfo.selectedRow + 1][registrarIndex]);
				rs.put("FUNDCODE", pageInfo.gridData[pageInfo.selectedRow + 1][stockIndex]);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildVolumeRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("BeginDate", pageInfo.pageType == 4117 ? pageInfo.beginDate : "");
			rs.put("EndDate", pageInfo.pageType == 4117 ? pageInfo.endDate : "");
			rs.put("StartPos", "" + pageInfo.startPos);
			rs.put("MaxCount", "" + tabWidth);
			rs.put("Volume", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildBankRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("account", AppState.lastJyAddress.account);
			rs.put("StartPos", "" + pageInfo.startPos);
			rs.put("MaxCount", "" + tabWidth);
			rs.put("BankPassword", "");
			String bankIndent = "0";
			if (BankParams.bankIndents != null && BankParams.bankIndents.length > 0)
				bankIndent = BankParams.bankIndents[0];
			// Page 4018 uses the first second-bank indent. Other pages use the first bank indent.
			// Either falls back to "0" when its list is null or empty.
			rs.put("BankIndent", pageInfo.pageType == 4018 ? (BankParams.secondBankIndents != null
					&& BankParams.secondBankIndents.length > 0 ? BankParams.secondBankIndents[0] : "0")
					: bankIndent);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildCombineRequest(LinkRequest rs) {
		String fcode = AppUtil.getParam("PARAM_YIJIAN_ZHUHEDAIMA", false);

		try {
			rs.sendDefault();
			rs.put("StartPos", "0");
			rs.put("MaxCount", "100");
			rs.put("fundpfcode", fcode);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildBatchRequest(LinkRequest rs) {
		String fundcode = AppUtil.getParam("PARAM_YIJIAN_FUNDCODE", false);
		// The default is PARAM_YIJIAN_FUNDCODE. For 622/623 the saved combined data is sent and
		// the next refresh is turned off.
		switch (rs.actionId) {
		case 621:
			fundcode = AppUtil.getParam("PARAM_YIJIAN_FUNDGS", true);
			break;
		case 622:
		case 623:
			fundcode = AppUtil.getParam("PARAM_YIJIAN_ZHUHESHUJU", false);
			needRefresh = false;
			break;
		case 624:
			fundcode = AppUtil.getParam("PARAM_YIJIAN_FUNDCODE", false);
			break;
		case 625:
			fundcode = AppUtil.getParam("PARAM_YIJIAN_FUNDCODE", false);
			break;
		}
		try {
			rs.sendDefault();
			rs.put("FUNDACCOUNT", AppState.accountHost.account);
			rs.put("CommBatchEntrustInfo", fundcode);
			rs.put("StartPos", "0");
			rs.put("MaxCount", "100");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private byte[] buildSbAccountRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("WTACCOUNT", pageInfo.gridData[pageInfo.selectedRow + 1][accountIndex]);
			rs.put("WTACCOUNTTYPE", "sbaccount");
			rs.put("ContactID",
					pageInfo.gridData[pageInfo.selectedRow + 1][contactIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildSellOrderRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("WTAccount", pageInfo.gridData[pageInfo.selectedRow + 1][accountIndex]);
			rs.put("WTAccountType", pageInfo.gridData[pageInfo.selectedRow + 1][marketIndex]);
			rs.put("FundCode", pageInfo.gridData[pageInfo.selectedRow + 1][fundCodeIndex2]);
			// StockCode is sent only when the cell holds at least six characters.
			if (!AppUtil.isBlank(pageInfo.gridData[pageInfo.selectedRow + 1][stockIndex])
					&& pageInfo.gridData[pageInfo.selectedRow + 1][stockIndex].length() >= 6) {
				rs.put("StockCode", pageInfo.gridData[pageInfo.selectedRow + 1][stockIndex]);
			}
			rs.put("Price", pageInfo.gridData[pageInfo.selectedRow + 1][priceIndex]);
			rs.put("Volume", pageInfo.gridData[pageInfo.selectedRow + 1][amountIndex]);
			rs.put("Direction", "S");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildTransferOutRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			// This always reads data row 1, not the selected row.
			String fundaccount = pageInfo.gridData[1][accountIndex];
			String moneytype = pageInfo.gridData[1][currencyCodeIndex];
			if (AppState.protocol2013) {
				rs.put("OUTFUNDACCOUNT", fundaccount);
				rs.put("MONEYTYPE", moneytype);
				rs.put("CASHCHECK", "");
			} else {
				rs.put("HsString", "\r\nOUTFUNDACCOUNT=" + fundaccount
						+ "\r\nMONEYTYPE=" + moneytype + "\r\nCASHCHECK=\r\n");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildCashCheckRequest(LinkRequest rs) {
		try {
			rs.sendDefault();
			rs.put("StartPos", "0");
			rs.put("MaxCount", "100");
			if (AppState.protocol2013) {
				rs.put("MONEYTYPE", "");
				rs.put("Direction", "");
			} else {
				rs.put("HsString",
						"\r\nFUNDACCOUNT=\r\nMONEYTYPE=\r\nDirection=\r\n");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

}
