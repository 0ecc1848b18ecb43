package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.tool.Logger;

public class EntrustActionPanel extends QueryGridView {

	public void isSegmentVisible(int actionId) {
		// The next row's info is loaded before stockCode5 is read, so the stored code belongs to
		// that row.
		loadNextRowInfo();
		AppUtil.setParam("PARAM_STOCKCODE",
				stockCode5);
		setPendingPage(actionId, true);

	}

	@Override
	public void onRowSelected(int row) {
		// Requests are sent only while a row is selected within range, and never on page 10422.
		if (HeaderView.rowData != null && HeaderView.selectedIndex >= 0
				&& HeaderView.selectedIndex < HeaderView.rowData.length
				&& HeaderView.pageId != 10422) {
			this.handleRequest();
		}
	}

	/**
	 * Like every builder here, it fills the request in place and returns null. Exceptions are
	 * swallowed, so a failed step leaves the parameters set so far.
	 */
	protected byte[] buildPagedRequest2(LinkRequest request) {
		try {
			request.sendDefault();
			// The fixed 0/100 values are written first; the current position and page size follow
			// under the same keys.
			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "100");
			request.putParam("StartPos", HeaderView.startPos + "");
			request.putParam("MaxCount", maxPageRows + "");
		} catch (Exception e) {

		}

		return null;
	}

	@Override
	public void onBack() {
		if (AppState.isLoginRequired(HeaderView.pageId)) {
			// The date range is cleared before leaving, so the next query on such a page starts
			// without the old range.
			AppUtil.setParam("PARAM_DATE_BEGIN", "");
			AppUtil.setParam("PARAM_DATE_END", "");
		}
		super.onBack();
	}

	protected byte[] buildSortRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", HeaderView.startPos + "");
			request.putParam("MaxCount", maxPageRows + "");
			// Column 0 is sent as 1, so the request always carries a column number of at least 1.
			request.putParam("SortCol", (HeaderView.sortColumn == 0 ? 1
					: HeaderView.sortColumn) + "");
			request
					.putParam("SortDirection",
							HeaderView.sortDirection + "");
		} catch (Exception eIgnore) {

		}
		return null;
	}

	@Override
	public void onSortChanged(int id) {
		// A sort change is handled as a back action, which also clears the date range on pages
		// that require login.
		this.onBack();
	}

	@Override
	public void onSortClicked(int id) {
		setSortColumn(id);
	}

	public void setSortColumn(int columnIndex) {
		HeaderView.sortColumn = (short) columnIndex;

		// Changing the sort column restarts paging at position 1, page 1, so an old offset is not
		// applied to the new ordering.
		HeaderView.startPos = 1;

		HeaderView.pageNo = 1;
		this.needsReload = true;
		this.pendingReset = true;

		this.onEnabled(false);
	}

	public byte[] buildPageRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", HeaderView.startPos + "");
			request.putParam("MaxCount", maxPageRows + "");
		} catch (Exception e) {
			Logger.write("error", Logger.stackTraceOf(e));
		}

		return null;
	}

	public byte[] buildAccountPageRequest2(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", HeaderView.startPos + "");
			request.putParam("MaxCount", maxPageRows + "");
			request.putParam("WTACCOUNTTYPE", "sbaccount");

		} catch (Exception e) {
			Logger.write("error", Logger.stackTraceOf(e));
		}

		return null;
	}

	protected byte[] buildEntrustDateRequest(LinkRequest request) {
		try {
			request.sendDefault();
			// Row 0 of rowData is not a data row: the selected entry is read from
			// rowData[selectedIndex + 1], and the same offset is used throughout this class.
			request.putParam("ContactID",
					HeaderView.rowData[HeaderView.selectedIndex + 1][contactIndex]);
			request.putParam("ENTRUSTDATE",
					HeaderView.rowData[HeaderView.selectedIndex + 1][dateIndex]);

		} catch (Exception e) {

		}

		return null;
	}

	protected byte[] buildCancelRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("ContactID",
					HeaderView.rowData[HeaderView.selectedIndex + 1][contactIndex]);
			request.putParam("DEALDATE",
					HeaderView.rowData[HeaderView.selectedIndex + 1][dateIndex]);
			request.putParam("PRIOR", auxText);
		} catch (Exception eIgnore) {

		}
		return null;
	}

	public byte[] buildBusinessRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("StartPos", HeaderView.startPos + "");
			request.putParam("MaxCount", maxPageRows + "");
			request.putParam("WTACCOUNTTYPE", "sbaccount");
			request.putParam("StockCode", stockCode5);

			// The 2013 protocol takes YXMMLB as its own parameter. Otherwise it is embedded in
			// HsString between CRLF pairs, e.g. type "1" gives "\r\nYXMMLB=1\r\n".
			if (AppState.protocol2013) {
				request.putParam("YXMMLB", businessType);
			} else {
				request.putParam("HsString", "\r\nYXMMLB=" + businessType
						+ "\r\n");
			}

		} catch (Exception e) {
			Logger.write("error", Logger.stackTraceOf(e));
		}

		return null;
	}

	public byte[] buildFundRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("JJDJGSDM", "");
			request.putParam("FUNDCODE", "");
			request.putParam("StartPos", HeaderView.startPos + "");
			request.putParam("MaxCount", maxPageRows + "");
		} catch (Exception e) {
			Logger.write("error", Logger.stackTraceOf(e));
		}

		return null;
	}

	protected byte[] buildFirstPageRequest(LinkRequest request) {
		try {
			request.sendDefault();

			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "100");

		} catch (Exception eIgnore) {

		}
		return null;
	}

	protected byte[] buildStockRequest(LinkRequest request) {
		try {
			request.sendDefault();

			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "100");
			request.putParam("StockCode", "");

		} catch (Exception eIgnore) {

		}
		return null;
	}

	protected byte[] buildFundCodeRequest(LinkRequest request) {
		try {
			request.sendDefault();
			request.putParam("FUNDCODE", stockCode5);

		} catch (Exception e) {
			Logger.write("error", Logger.stackTraceOf(e));
		}

		return null;
	}

	public void confirmEntrust(int postId) {
		String title = "";
		switch (postId) {
		case 3502:
			title = "提前终止";
			break;
		case 3503:
			title = "委托查询";
			break;
		case 3510:
			title = "续作终止";
			break;
		case 3511:
			title = "大额预约终止";
			break;
		case 3512:
			title = "预约终止撤单";
			break;
		case 3521:
			title = "不在续做";
			break;
		case 3522:
			title = "提前回购";
			break;
		case 3523:
			title = "提前回购预约";
			break;
		}

		if (!this.hasGridRows()) {
			// An empty grid gets a prompt under request 941 instead of a confirmation. An unlisted
			// postId leaves the title empty, so the texts lose their action name.
			this.postRequest(941, "", "请选择" + title + "的委托!",
					3);
			return;
		}

		String hintstr = "";
		try {
			// Each column index is -1 when the column is absent; that line is then left out of the
			// confirmation text.
			if (this.accountIndex >= 0) {
				hintstr += title + "确认信息\r\n账号："
						+ HeaderView.rowData[HeaderView.selectedIndex + 1][this.accountIndex]
						+ "\r\n";
			}

			// 股票代码
			if (this.stockCodeIndex >= 0) {
				hintstr += "股票代码："
						+ HeaderView.rowData[HeaderView.selectedIndex + 1][this.stockCodeIndex]
						+ "\r\n";
			}

			// 委托序号
			if (this.serialNoIndex >= 0) {
				hintstr += "流水号："
						+ HeaderView.rowData[HeaderView.selectedIndex + 1][this.serialNoIndex]
						+ "\r\n";
			}

			// 委托日期
			if (this.dateIndex >= 0) {
				hintstr += "委托日期："
						+ HeaderView.rowData[HeaderView.selectedIndex + 1][this.dateIndex]
						+ "\r\n";
			}

			hintstr += "是否同意发出该笔委托?\r\n";
		} catch (Exception e) {
			this.postRequest(941, "", title + "参数错误!",
					1);
			return;
		}

		// The confirmation is posted under the caller's postId, so that id also selects the
		// follow-up action.
		this.postRequest(postId, title + "确认信息", hintstr, 0);
	}

	// 回购
	public void submitRepurchase(TextCell textCell) {
		// Returns without any prompt when there is no valid selection or stock code column.
		if (HeaderView.rowData == null || HeaderView.rowData.length <= 0
				|| HeaderView.selectedIndex < 0
				|| HeaderView.selectedIndex >= HeaderView.rowData[0].length) {
			return;
		}

		if (stockCodeIndex < 0
				|| stockCodeIndex >= HeaderView.rowData[0].length) {
			return;
		}

		AppUtil.setParam("PARAM_BJHGSTOCKCODE",
				HeaderView.rowData[HeaderView.selectedIndex + 1][this.stockCodeIndex]);

		// The text cell's textSize is used as the id of the page to open next.
		this.setPendingPage(textCell.textSize, true);

	}

	// 基金 撤单判断
	public void cancelEntrust(TextCell textCell) {
		// Fewer than two columns in row 0 counts as having nothing to cancel.
		if (HeaderView.rowData == null || HeaderView.rowData.length <= 0
				|| HeaderView.rowData[0] == null || HeaderView.rowData[0].length < 2) {// 都没有
			this.postRequest(941, "", "没有可撤委托!",
					3);
			return;
		}

		if (HeaderView.selectedIndex < 0
				|| HeaderView.selectedIndex >= HeaderView.rowData[0].length
				|| this.fundCodeIndex2 < 0
				|| this.fundCodeIndex2 >= HeaderView.rowData[0].length
				|| this.fundNameIndex < 0
				|| this.fundNameIndex >= HeaderView.rowData[0].length) {
			return;
		}

		AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA",
				HeaderView.rowData[HeaderView.selectedIndex + 1][this.fundCodeIndex2]);
		AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN",
				HeaderView.rowData[HeaderView.selectedIndex + 1][this.fundNameIndex]);
		AppUtil.setParam("PARAM_JIJIN_COUNT",
				HeaderView.rowData[HeaderView.selectedIndex + 1][this.availableFundIndex]);

		this.setPendingPage(textCell.textSize, true);
	}

	public String stockCode5 = "";

	public int accountIndex = -1;

	public int contactIndex = -1;

	public int dateIndex = -1;

	public String businessType = "";

	public int fundCodeIndex2 = -1;

	public int fundNameIndex = -1;

	public int serialNoIndex = -1;

	public int availableFundIndex = -1;

	public String auxText = "";
}
