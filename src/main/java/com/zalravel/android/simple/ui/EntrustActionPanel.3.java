package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.tool.Logger;

public class EntrustActionPanel extends QueryGridView {

	public String p10 = "";
	public String p11 = "";

	public int accountIndex = -1;
	public int nameColumn2 = -1;

	public int contactIndex = -1;
	public int currencyCodeIndex = -1;
	public int currentSetIndex = -1;
	public int directionIndex = -1;
	public int endDateColumn = -1;
	public int dateIndex = -1;

	public int amountIndex = -1;
	public String businessType = "";
	public int marketIndex = -1;

	public int fundCodeIndex2 = -1;
	public int fundNameIndex = -1;
	public int accountColumn = -1;
	public int bankColumn = -1;

	public int priceIndex = -1;
	public int yieldIndex = -1;
	public int serialNoIndex = -1;
	public int entrustAccountTypeIndex = -1;
	public int exchangeTypeIndex = -1;
	public int exchangeIndex = -1;
	public int priorIndex = -1;
	public int idIndex = -1;
	public int p1Index = -1;
	public int p6Index = -1;
	public int p2Index = -1;
	public int p3Index = -1;

	/**
	 * Every put* builder calls sendDefault first and returns null. Each one only fills the
	 * request's parameters, and a failure part way through leaves the fields put so far in place.
	 */
	private byte[] putPagingParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", "100");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private byte[] putEntrustDateParams(LinkRequest request) {
		try {
			request.sendDefault();
			// Row 0 of HeaderView.grid is the header, so the data row for selectedRow is at
			// selectedRow + 1. If the index is -1 or the row is out of range, the exception is
			// only logged and the request is sent without the field.
			request.put("EntrustDate", HeaderView.grid[HeaderView.selectedRow + 1][dateIndex]);
			request.put("ContactIndex", HeaderView.grid[HeaderView.selectedRow + 1][contactIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private byte[] putBatchEntrustParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
			// This builds one batch entry of the form ",account,contact;". Under the 2013 protocol
			// it goes in CommBatchEntrustInfo, and otherwise the same text goes in Hsstring.
			String t = "," + HeaderView.grid[HeaderView.selectedRow + 1][accountIndex] + ","
			+ HeaderView.grid[HeaderView.selectedRow + 1][contactIndex] + ";";
			if (AppState.protocol2013) {
				request.put("CommBatchEntrustInfo", t);
			}  else {
				request.put("Hsstring", t);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private byte[] putContactParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("ContactID", HeaderView.grid[HeaderView.selectedRow + 1][contactIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private byte[] putContactDateParams(LinkRequest request) {
		try {
			request.sendDefault();
			if (AppState.protocol2013) {
				request.put("ContactID", HeaderView.grid[HeaderView.selectedRow + 1][contactIndex]);
				request.put("ENTRUSTDATE", HeaderView.grid[HeaderView.selectedRow + 1][dateIndex]);
				request.put("FUNDCODE", HeaderView.grid[HeaderView.selectedRow + 1][stockCodeIndex]);
			} else {
				// key=value lines, each followed by a line break
				String nl = "\r\n";
				// The string starts with a line break, so every key=value pair, including the
				// first, is preceded by "\r\n". FundAccount is always sent with an empty value.
				String t = nl;
				t += "ContactID=" + HeaderView.grid[HeaderView.selectedRow+1][contactIndex] + nl;
				t += "FundAccount=" + nl;
				t += "ENTRUSTDATE=" + HeaderView.grid[HeaderView.selectedRow+1][dateIndex] + nl;
				t += "FUNDCODE=" + HeaderView.grid[HeaderView.selectedRow+1][stockCodeIndex] + nl;
				t += "JJDJGSDM=" + HeaderView.grid[HeaderView.selectedRow+1][fundCompanyIndex] + nl;
				request.put("Hsstring", t);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private byte[] putLoginParams(LinkRequest request) {
		try {
			request.sendDefault();
			// Page type 4018 takes the branch, account, type and password from creditLogin. Every
			// other page type takes them from tradeLogin.
			request.put("YybCode", HeaderView.pageType == 4018 ? AppState.creditLogin.branchCode : AppState.tradeLogin.branchCode);
			request.put("account", HeaderView.pageType == 4018  ? AppState.creditLogin.account
					: AppState.tradeLogin.account);
			request.put("accounttype", HeaderView.pageType == 4018 ? AppState.creditLogin.accountType
					: AppState.tradeLogin.accountType);
			request.put("password", HeaderView.pageType == 4018 ? AppState.creditLogin.password
					: AppState.tradeLogin.password);
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
			// When no bank indent array is available, "0" is sent as the BankIndent. The credit
			// array is used only for page type 4018.
			String tempBank = BankParams.bankIndents != null && BankParams.bankIndents.length > 0 ? BankParams.bankIndents[0]
					: "0";
			String bankinden = HeaderView.pageType == 4018 ? (BankParams.creditBankIndents != null && BankParams.creditBankIndents.length > 0 ? BankParams.creditBankIndents[0]
					: "0")
					: tempBank;
			request.put("BankIndent", bankinden);
			request.put("BankPassword", "");
			request.put("FetchPassword", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private boolean showQueryMessage(LinkRequest request) {
		// Only a non-empty error message is posted. The method returns true in all cases, so an
		// error does not stop handling.
		if (!(request.errorMessage == null || request.errorMessage.equals("")))
			postRequest(937, "", request.errorMessage, 1);
		return true;
	}

	private boolean readContactIndexes2(LinkRequest t) {
		this.contactIndex = t.answerData.getInt("ContactIndex", -1);
		this.dateIndex = t.answerData.getInt("DateIndex", -1);
		this.priorIndex = t.answerData.getInt("PriorIndex", -1);
		handleResponse(t);
		// The sort options are built only when all three columns were reported. The labels come
		// from header row 0, and the third value of each entry gives the order, 1 to 3.
		if (HeaderView.grid != null && (contactIndex > -1 && dateIndex > -1 && priorIndex > -1))
			sortColumns = (new String[][] {
					{ HeaderView.grid[0][priorIndex], priorIndex + "", "1" },
					{ HeaderView.grid[0][contactIndex], contactIndex + "", "2" },
					{ HeaderView.grid[0][dateIndex], dateIndex + "", "3" } });
		return true;
	}

	private boolean readGridData(LinkRequest t) {
		// JJDMIndex takes priority, and FundCodeIndex is read only when it is missing. The grid is
		// replaced only when the content is non-empty, so an empty answer keeps the rows that were
		// shown before.
		fundCodeIndex2 = t.answerData.getInt("JJDMIndex", -1);
		if (fundCodeIndex2 == -1)
			fundCodeIndex2 = t.answerData.getInt("FundCodeIndex", -1);
		int maxCount = t.answerData.getInt("MaxCount");
		String content = t.answerData.getString("Grid");
		if (!AppUtil.isEmpty(content))
			HeaderView.grid = LinkRequest.splitLines(content,
					maxCount);
		return true;
	}

	private boolean readPriceGrid(LinkRequest t) {
		fundCodeIndex2 = t.answerData.getInt("JJDMIndex", -1);
		fundNameIndex = t.answerData.getInt("JJMCIndex", -1);
		dateIndex = t.answerData.getInt("EndDateIndex", -1);
		yieldIndex = t.answerData.getInt("YieldIndex", -1);
		priceIndex = t.answerData.getInt("PriceIndex", -1);
		// Here the row count comes from counting carriage returns (char 13) in the grid text, not
		// from MaxCount. MaxCount only decides whether the grid is parsed at all.
		if (t.answerData.getInt("MaxCount") > 0) {
			String grid = t.answerData.getString("Grid");
			if (grid != null) {
				// one row per carriage return
				int rowCount = LinkRequest.countChar(grid,
						13);
				HeaderView.grid = LinkRequest.splitLines(grid, rowCount);
			}
		}
		return true;
	}

	private byte[] putAccountParams(LinkRequest request,
			int msgCode) {
		try {
			request.sendDefault();
			request.put("StockCode", "");
			// For message 3508, identity_type and WTAccount are not sent.
			if (msgCode != 3508) {
				request.put("identity_type", "");
				request.put("WTAccount", "");
			}
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private byte[] putStockSettingParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("account", AppState.creditLogin.account);
			request.put("StockCode",
					AppUtil.getParam("PARAM_ZRT_STOCKCODESETTING", false));
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private byte[] putAccountPagingParams(LinkRequest request) {
		try {
			request.sendDefault();
			// Action 7113 is sent without an account.
			if (request.action != 7113)
				request.put("account", AppState.creditLogin.account);
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private byte[] putDirectionParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("account", AppState.creditLogin.account);
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
			request.put("direction", "1");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private byte[] putAccountTypeParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("account", AppState.creditLogin.account);
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Reads the column indexes, records them in the header and replaces the
	 * draw flags with readable text.
	 */
	private boolean readDrawIndexes(LinkRequest t) {
		this.accountIndex = t.answerData.getInt("AccountIndex", -1);
		this.contactIndex = t.answerData.getInt("ContactIndex", -1);
		this.drawIndex = t.answerData.getInt("DrawIndex", -1);
		nameColumn2 = t.answerData.getInt("wtaccounttypeIndex", -1);
		// The index info is a set of "\r\n"-separated key=value lines. It uses stockCodeIndex and
		// exchangeIndex as they stand, since neither is read from this answer.
		HeaderView.indexInfo = "\r\nstockindex=" + stockCodeIndex + "\r\naccountindex=" + accountIndex
				+ "\r\ncontactindex=" + contactIndex + "\r\ndrawindex=" + drawIndex
				+ "\r\ncontactindex=" + contactIndex + "\r\njysindex=" + exchangeIndex
				+ "\r\nwtaccounttypeIndex=" + nameColumn2 + "\r\n";
		HeaderView.detailIndexInfo = "\r\nstocknameindex=" + t.answerData.getInt("stocknameindex", -1)
				+ "\r\npriceindex=" + t.answerData.getInt("priceindex", -1)
				+ "\r\nbuydirectionindex=" + t.answerData.getInt("buydirectionindex", -1)
				+ "\r\namountindex=" + t.answerData.getInt("amountindex", -1)
				+ "\r\njysindex=" + t.answerData.getInt("jysindex", -1)
				+ "\r\nwtaccounttypeIndex=" + t.answerData.getInt("wtaccounttypeIndex", -1);
		// The grid is filled by handleResponse, so the draw flags can only be translated after
		// this call.
		boolean flag = handleResponse(t);
		// Column 0 is never translated because the check requires drawIndex > 0. Row 0, the
		// header, is also visited, and any value other than "0" or "1" is left unchanged.
		if (HeaderView.grid != null && HeaderView.grid[0] != null && drawIndex > 0
				&& drawIndex < HeaderView.grid[0].length) {
			for (int i = 0; i < HeaderView.grid.length; i++) {
				if (HeaderView.grid[i][drawIndex].equals("0"))
					HeaderView.grid[i][drawIndex] = "不可撤";
				else if (HeaderView.grid[i][drawIndex].equals("1"))
					HeaderView.grid[i][drawIndex] = "可撤";
			}
		}
		return flag;
	}

	private boolean readAmountIndexes(LinkRequest t) {
		this.drawIndex = t.answerData.getInt("DrawIndex", -1);
		this.contactIndex = t.answerData.getInt("ContactIndex", -1);
		this.accountIndex = t.answerData.getInt("AccountIndex", -1);
		// These two reads do not store their results.
		t.answerData.getInt("PriceIndex", -1);
		this.amountIndex = t.answerData.getInt("AmountIndex", -1);
		t.answerData.getInt("MarketIndex", -1);
		entrustAccountTypeIndex = t.answerData.getInt("WTACCOUNTTYPEINDEX", -1);
		return handleResponse(t);
	}

	private boolean readStockIndexes2(LinkRequest t) {
		try {
			// The lower-case key takes priority, with stockindex as the fallback. kyindex falls
			// back to debitamountindex in the same way.
			int stkindex = t.answerData.getInt("stockcodeindex", -1);
			if (stkindex < 0)
				stkindex = t.answerData.getInt("stockindex", -1);
			stockCodeIndex = stkindex;
			amountIndex = t.answerData.getInt("kyindex", -1);
			if (amountIndex < 0)
				amountIndex = t.answerData.getInt("debitamountindex", -1);
			serialNoIndex = t.answerData.getInt("SerialNoIndex", -1);
			stockNameIndex = t.answerData.getInt("stocknameindex", -1);
			backDateIndex = t.answerData.getInt("backdateindex", -1);
			debitBalanceIndex = t.answerData.getInt("debitbalanceindex", -1);
			debitInterestIndex = t.answerData.getInt("debitinterestindex", -1);
			debitTypeIndex = t.answerData.getInt("debittypeindex", -1);
			needReturnBalanceIndex = t.answerData.getInt("needreturnbalanceindex", -1);
			exchangeTypeIndex = t.answerData.getInt("exchangetypeindex", -1);
			dateIndex = t.answerData.getInt("initdateindex", -1);
		} catch (Exception e) {
		}
		return handleResponse(t);
	}

	private byte[] putStockCodeParamsHelper(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("account", AppState.creditLogin.account);
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private boolean readFundIndexes2(LinkRequest t) {

		// An index is only filled in while it is still -1, so a value that is already set is kept
		// across answers.
		if (colIndex0 == -1)
			colIndex0 = t.answerData.getInt("dbblindex", -1);
		if (colIndex1 == -1)
			colIndex1 = t.answerData.getInt("dbzcindex", -1);
		if (colIndex2 == -1)
			colIndex2 = t.answerData.getInt("gsindex", -1);
		if (colIndex3 == -1)
			colIndex3 = t.answerData.getInt("fzzjeindex", -1);
		if (colIndex4 == -1)
			colIndex4 = t.answerData.getInt("fzjeindex", -1);
		if (colIndex5 == -1)
			colIndex5 = t.answerData.getInt("fzlxindex", -1);
		if (colIndex6 == -1)
			colIndex6 = t.answerData.getInt("zjhkindex", -1);
		if (colIndex7 == -1)
			colIndex7 = t.answerData.getInt("rzrqindex", -1);

		return handleResponse(t);
	}

	private byte[] putContactAccountParams(LinkRequest request) {
		try {
			request.sendDefault();
			// Apps 1600 and 1602 take the account from the selected row and also send a batch
			// entry ending in "\r\n". All other apps take the account from creditLogin.
			if (AppState.config.appId != 1600
					&& AppState.config.appId != 1602)
				request.put("account", AppState.creditLogin.account);
			else
				request.put("account", HeaderView.grid[HeaderView.selectedRow + 1][accountIndex]);
			request.put("contactid", HeaderView.grid[HeaderView.selectedRow + 1][contactIndex]);
			if (AppState.config.appId == 1600
					|| AppState.config.appId == 1602) {
				String temp = "," + HeaderView.grid[HeaderView.selectedRow + 1][accountIndex] + ","
						+ HeaderView.grid[HeaderView.selectedRow + 1][contactIndex] + ";\r\n";
				request.put("CommBatchEntrustInfo", temp);
			}
			// The entrust account and its type are added only in account mode 2, and only when the
			// type column is known.
			if (AppState.config.accountMode == 2 && nameColumn2 >= 0) {
				request.put("Wtaccount", HeaderView.grid[HeaderView.selectedRow + 1][accountIndex]);
				request.put("Wtaccounttype", HeaderView.grid[HeaderView.selectedRow + 1][nameColumn2]);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private byte[] putBankParams(LinkRequest request) {
		try {
			request.sendDefault();
			// This always requests the first 100 rows, whatever the current paging.
			request.put("StartPos", 0 + "");
			request.put("MaxCount", 100 + "");
			request.put("Account", AppState.tradeLogin.account);
			// Only action 456 sends the empty stock and entrust-account filters.
			if (request.action == 456) {
				request.put("StockCode", "");
				request.put("WTACCOUNT", "");
				request.put("WTACCOUNTTYPE", "");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	private void readIndexIds(LinkRequest t) {
		idIndex = t.answerData.getInt("index_id", -1);
		p6Index = t.answerData.getInt("index_p6", -1);
		p1Index = t.answerData.getInt("index_p1", -1);
		p2Index = t.answerData.getInt("index_p2", -1);
		p3Index = t.answerData.getInt("index_p3", -1);
		handleResponse(t);
	}

	/**
	 * Stores the trimmed code and name of the selected row; without a valid
	 * name column the name is taken from the first column after its first dot.
	 */
	private void setSelectedValues(int stockCodeColumn,
			int stockNameColumn) {
		// Only the code column is range-checked, and the last column is excluded because the check
		// is "< length - 1". When the check fails, p10 and p11 keep their previous values.
		if (stockCodeColumn < HeaderView.grid[0].length - 1 && stockCodeColumn >= 0) {
			String code = HeaderView.grid[HeaderView.selectedRow + 1][stockCodeColumn];
			// indexOf returns -1 when there is no dot, so index becomes 0 and codeTemp is the
			// whole first column. For example, with "A.123" index is 2 and codeTemp is "123".
			int index = (HeaderView.grid[HeaderView.selectedRow + 1][0].indexOf(".") + 1);
			String codeTemp = HeaderView.grid[HeaderView.selectedRow + 1][0].substring(index,
					HeaderView.grid[HeaderView.selectedRow + 1][0].length());
			// A usable name column overrides the value taken from the first column. Like the code
			// column, it excludes the last column.
			if (stockNameColumn >= 0
					&& stockNameColumn < HeaderView.grid[0].length - 1)
				codeTemp = HeaderView.grid[HeaderView.selectedRow + 1][stockNameColumn];
			String name = codeTemp;
			if (!AppUtil.isEmpty(code)) {
				AppUtil.isEmpty(name);
			}
			// An empty code leaves p10 unchanged. A non-empty code with an empty name clears p11,
			// so a name from an earlier row is not shown next to the new code.
			if (!AppUtil.isEmpty(code)) {
				this.p10 = code.trim();
				if (AppUtil.isEmpty(name)) {
					this.p11 = "";
				}
			}
			if (!AppUtil.isEmpty(name)) {
				this.p11 = name.trim();
			}

		}
	}

	private byte[] putSwitchParams(LinkRequest request, int msgType) {
		try {
			request.sendDefault();
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
			switch (msgType) {
			// 3503 sends Direction 0 for apps 1600 and 1602, and 3509 sends Direction 1 only for
			// app 1600. Other message types get paging only, apart from the empty filters for
			// 3516.
			case 3503:
				if (AppState.config.appId == 1600
						|| AppState.config.appId == 1602)
					request.put("Direction", "0");
				break;
			case 3509:
				if (AppState.config.appId == 1600)
					request.put("Direction", "1");
				break;
			case 3516:
				request.put("WTACCOUNT", "");
				request.put("WTACCOUNTTYPE", "");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	public byte[] putStockContactParams(LinkRequest request) {
		try {
			request.sendDefault();
			if (HeaderView.grid != null && HeaderView.grid.length > 0) {
				// Each field is sent only when its column lies inside the header row. The selected
				// row itself is not range-checked.
				if (HeaderView.grid[0].length > stockCodeIndex && stockCodeIndex > -1) {
					request.put("StockCode", HeaderView.grid[HeaderView.selectedRow + 1][stockCodeIndex]);
		          }

				if (HeaderView.grid[0].length > contactIndex
						&& contactIndex > -1) {
					request.put("ContactID", HeaderView.grid[HeaderView.selectedRow + 1][contactIndex]);
				}
				if (HeaderView.grid[0].length > marketIndex
						&& marketIndex > -1) {
					request.put("WTACCOUNTTYPE", HeaderView.grid[HeaderView.selectedRow + 1][marketIndex]);
				}
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	public byte[] putWtAccountCancelParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("WTAccountType", "");
			request.put("WTAccount", "");
			request.put("StockCode", "");
			request.put("Direction", "0");
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	public byte[] putWtAccountRecallParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("WTAccountType", "");
			request.put("WTAccount", "");
			request.put("StockCode", "");
			request.put("Direction", "0");
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	public byte[] putFundEntrustParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("ContactID", HeaderView.grid[HeaderView.selectedRow + 1][contactIndex]);
			request.put("FundAccount", HeaderView.grid[HeaderView.selectedRow + 1][accountIndex]);
			request.put("FundCode", HeaderView.grid[HeaderView.selectedRow + 1][stockCodeIndex]);
			request.put("WTAccountType", HeaderView.grid[HeaderView.selectedRow + 1][marketIndex]);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	public byte[] putAccountNoFilterParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
			request.put("Account", AppState.tradeLogin.account);
			request.put("WTAccountType", "");
			request.put("WTAccount", "");
			request.put("StockCode", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	public byte[] putAccountContactParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
			request.put("Account", AppState.tradeLogin.account);
			request.put("WTAccountType", "");
			request.put("StockCode", "");
			request.put("ContactID", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	public byte[] putDateRangeParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
			// Action 2626 is sent without the account, but it still gets the date range from
			// HeaderView.
			if (request.action != 2626)
				request.put("Account", AppState.tradeLogin.account);
			request.put("WTAccountType", "");
			request.put("WTAccount", "");
			request.put("StockCode", "");
			request.put("BeginDate", HeaderView.beginDate);
			request.put("EndDate", HeaderView.endDate);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	public byte[] putDateRangeAccountParams(LinkRequest request) {
		try {
			request.sendDefault();
			// Action 445 is sent without the account.
			if (request.action != 445)
				request.put("account", AppState.creditLogin.account);
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
			request.put("BeginDate", HeaderView.beginDate);
			request.put("EndDate", HeaderView.endDate);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	public byte[] putFundCodeParams(LinkRequest request) {
		try {
			request.sendDefault();
			switch (request.action) {
			// Only actions 570 and 571 are paged.
			case 570:
			case 571:
				request.put("StartPos", HeaderView.startPos + "");
				request.put("MaxCount", pageSize + "");
				break;
			default:
				break;
			}
			request.put("FUNDCODE", "");
			request.put("JJDJGSDM", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

	public byte[] putFundAccountParams(LinkRequest request) {
		try {
			request.sendDefault();
			request.put("FUNDACCOUNT", "");
			request.put("FUNDCODE", "");
			request.put("JJDJGSDM", "");
			request.put("JJTADM", "");
			request.put("StartPos", HeaderView.startPos + "");
			request.put("MaxCount", pageSize + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTraceString(e));
		}
		return null;
	}

}
