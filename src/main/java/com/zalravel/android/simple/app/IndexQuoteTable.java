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
}
