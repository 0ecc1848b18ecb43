// Part of the broker-server stand-in (see BrokerServer): the orders of a followed phone user that
// the K-line chart of page 1965 marks.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.List;

/**
 * 41104: the orders that the phone user MobileCode_BZ placed in StockCode between begindate and
 * enddate (yyyyMMdd, either may be empty), oldest first, from entrustnotes.txt: each row the
 * time (yyyyMMddHHmm), the kind (1 buy, 2 sell, 3 cancel), the price and 1 for a real order or
 * 0 for a simulated one.
 */
final class EntrustNotes {
	/** mobile code, stock code, time, kind, price, real. */
	private final List<String[]> orders = new ArrayList<String[]>();

	EntrustNotes(String text) {
		for (String line : text.split("\r?\n")) {
			if (line.startsWith("E|")) {
				String[] f = line.split("\\|");
				orders.add(java.util.Arrays.copyOfRange(f, 1, f.length));
			}
		}
	}

	boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action != 41104) {
			return false;
		}
		String mobile = req.getString("MobileCode_BZ", "").trim();
		String code = req.getString("StockCode", "").trim();
		if (mobile.length() == 0 || code.length() == 0) {
			Answers.fail(ans, -1, "请求参数有误");
			return true;
		}
		long begin = Math.max(0, Answers.number(req.getString("begindate")));
		long end = Answers.number(req.getString("enddate"));
		List<String> rows = new ArrayList<String>();
		for (String[] o : orders) {
			long day = Long.parseLong(o[2].substring(0, 8));
			if (o[0].equals(mobile) && o[1].equals(code) && day >= begin && (end <= 0 || day <= end)) {
				rows.add(Answers.row(o[2], o[3], o[4], o[5]));
			}
		}
		ans.put("Grid", Answers.grid(null, rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		return true;
	}
}
