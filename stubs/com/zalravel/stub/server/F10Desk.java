// Part of the broker-server stand-in (see BrokerServer): a stock's F10 financials and the quote
// services' validity, from f10.txt beside this file.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * 37: the structured financials of the request's StockCode (BinData its name, Grid "label:value"
 * lines); 10125: the quote services with the day each runs to (Grid: service, yyyyMMdd, state
 * under a header row), counted from the market's day for a phone that has logged in
 * (MobileCode), none for a request without one.
 */
final class F10Desk {
	private final List<String[]> records;
	private final Market market;

	F10Desk(String text, Market market) {
		records = Answers.records(text);
		this.market = market;
	}

	boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action == 37) {
			Market.Stock s = market.find(req.getString("StockCode", ""));
			if (s == null) {
				Answers.fail(ans, -1, "证券代码不存在");
				return true;
			}
			StringBuilder grid = new StringBuilder();
			for (String[] r : records) {
				if (r[0].equals("F") && r[1].equals(s.code)) {
					grid.append(r[2]).append(':').append(r[3]).append("\r\n");
				}
			}
			ans.put("BinData", s.name);
			ans.put("stocktype", String.valueOf(s.type));
			ans.put("NewMarketNo", String.valueOf(s.type));
			ans.put("Grid", grid.toString());
			return true;
		}
		if (action != 10125) {
			return false;
		}
		boolean phone = req.getString("MobileCode", "").trim().length() > 0;
		LocalDate today = LocalDate.parse(String.valueOf(market.today), DateTimeFormatter.BASIC_ISO_DATE);
		List<String> rows = new ArrayList<String>();
		for (String[] r : records) {
			if (r[0].equals("V")) {
				rows.add(phone ? Answers.row(r[1], today.plusDays(Long.parseLong(r[2])).format(DateTimeFormatter.BASIC_ISO_DATE), "已开通")
						: Answers.row(r[1], "", "未开通"));
			}
		}
		ans.put("Grid", Answers.grid(Answers.row("服务", "有效期", "状态"), rows));
		return true;
	}
}
