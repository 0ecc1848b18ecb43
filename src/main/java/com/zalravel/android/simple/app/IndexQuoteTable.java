package com.zalravel.android.simple.app;

public class IndexQuoteTable {
	public String[] extraFields;
	boolean loaded;
	public int maxRows;
	public int pageIndex;
	public int refreshInterval;
	public String[][] rows;
	public int sortMode;
	public int sortOrder;
	public int viewType;

	public void setLoaded() {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Only symbolId 0 sets any field; any other id leaves every field at its default and rows
	 * null.
	 */
	public IndexQuoteTable(AppState context, int symbolId) {
		switch (symbolId) {
		case 0:
			sortMode = 2;
			sortOrder = 0;
			refreshInterval = 5;
			maxRows = 3;
			viewType = 1;
			pageIndex = 4;
			String symbol = context.readSessionKey();
			// The session key is expected to hold quote lines ended by '\r', optionally followed
			// by "DeviceType=" and a '|'-separated list that becomes extraFields.
			if (!AppUtil.isEmpty(symbol))
				if (symbol.indexOf("DeviceType=") >= 0) {
					String code = symbol.substring(0, symbol.indexOf("DeviceType="));
					rows = LinkRequest.splitLines(code, LinkRequest.countChar(code, '\r'));
					extraFields = AppUtil.split(
							symbol.substring("DeviceType=".length() + symbol.indexOf("DeviceType="),
									symbol.length()),
							'|');
				} else {
					rows = LinkRequest.splitLines(symbol, LinkRequest.countChar(symbol, '\r'));
				}
			// Also reached when the session key is empty, so rows always has a header row plus two
			// placeholder index rows for id 0.
			if (rows == null) {
				rows = new String[][] { { "名称", "幅度", "最新", "涨跌", "总额", "代码" },
						{ "上证指数", "--.--%", "--.--", "--.--", "--", "1A0001" },
						{ "深圳成指", "--.--%", "--.--", "--.--", "--", "2A01  " } };
				extraFields = new String[] { "4352", "4608" };
				break;
			}
			break;
		}
	}

	// The index grid as the quote pages share it (AppState.techGrid, techGridData, gridColumns):
	// the column of each field in a row, under the names that each page gives it; the defaults
	// are the columns of the placeholder rows above (name, percent, price, change, total, code).
	public String[] deviceTypes, columns;
	public int stockName = 0, upDownPercent = 1, newPrice = 2, upDown = 3, totalMoney = 4, stockCode = 5;
	public int nameIndex = 0, upDownPercentIndex = 1, priceIndex = 2, upDownIndex = 3, totalMinIndex = 4, codeIndex = 5;
	public int stockNameIdx = 0, upDownPctIdx = 1, newPriceIdx = 2, upDownIdx = 3, totalMinIdx = 4, stockCodeIdx = 5;

	/** A header row and at least one data row. */
	public boolean hasData() {
		return rows != null && rows.length > 1;
	}

	public void clear() {
		rows = null;
		columns = null;
		deviceTypes = null;
		loaded = false;
	}
}
