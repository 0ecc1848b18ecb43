// Part of the broker-server stand-in (see BrokerServer): the info server's news of a stock.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.List;

/**
 * Action 45027, the news list of a stock (the stock's info page, 1021), from news.txt: the items
 * of StockCode from StartPos (1 the first) on, at most MaxCount, each row its key|title|date|
 * source|stock code|.
 */
final class StockNews {
	private final List<String[]> items = new ArrayList<String[]>();

	StockNews(String text) {
		for (String line : text.split("\r?\n")) {
			if (line.startsWith("N|")) {
				items.add(line.split("\\|"));
			}
		}
	}

	boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action != 45027) {
			return false;
		}
		String code = req.getString("StockCode", "").trim();
		List<String> rows = new ArrayList<String>();
		for (String[] n : items) {
			if (n[1].equals(code)) {
				rows.add(Answers.row(n[2], n[3], n[4], n[5], n[1]));
			}
		}
		if (rows.isEmpty()) {
			Answers.fail(ans, -1, "该股票暂无资讯");
			return true;
		}
		int start = (int) Math.max(1, Answers.number(req.getString("StartPos", "1")));
		int max = (int) Math.max(1, Answers.number(req.getString("MaxCount", "100")));
		List<String> page = rows.subList(Math.min(start - 1, rows.size()), Math.min(start - 1 + max, rows.size()));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("Grid", Answers.grid(null, page));
		return true;
	}
}
