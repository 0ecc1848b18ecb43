// Part of the broker-server stand-in (see BrokerServer): the trade server's HK stock connect
// queries, from hkconnect.txt (reference rates, HK shareholder accounts, board lots, the price
// spread table) and the HK stocks of market.txt.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stock info of the HK buy (5100) and sell (5101) pages: the HK shareholder account, the
 * reference rate, the board lot, what may be bought with the cash or sold from the position, the
 * server's time and the price spread table; and the most that may be bought at a price (5112).
 */
final class HkConnect {
	private final Market market;
	private final Map<String, String[]> holders = new LinkedHashMap<String, String[]>(); // fund account: account, type
	private final Map<String, Long> lots = new LinkedHashMap<String, Long>();
	private final List<String> spreads = new ArrayList<String>();
	private String buyRate = "1";
	private String sellRate = "1";

	HkConnect(String text, Market market) {
		this.market = market;
		for (String[] f : Answers.records(text)) {
			if (f[0].equals("R")) {
				buyRate = f[1];
				sellRate = f[2];
			} else if (f[0].equals("H")) {
				holders.put(f[1], new String[] { f[2], f[3] });
			} else if (f[0].equals("L")) {
				lots.put(f[1], Long.parseLong(f[2]));
			} else if (f[0].equals("Q")) {
				spreads.add(Answers.row(spreads.size() + 1, f[1], f[2], f[3]));
			}
		}
	}

	void handle(Trading.Account a, long cash, int action, TztNetWork.Response req, TztNetWork.Response ans) {
		Market.Stock s = market.find(req.getString("StockCode"));
		if (s == null || (s.type & 0xF000) != 0x2000) {
			Answers.fail(ans, -1, "不是港股通标的证券");
			return;
		}
		String[] holder = holders.get(a.fundAccount);
		if (holder == null) {
			Answers.fail(ans, -1, "没有港股通股东账号");
			return;
		}
		long lot = lots.containsKey(s.code) ? lots.get(s.code) : 100;
		long price = Answers.milli(req.getString("Price"));
		long max;
		if (action == 5101) {
			long[] p = a.positions.get(s.code);
			max = p == null ? 0 : p[1];
			ans.put("SellRate", sellRate);
			ans.put("SellUnit", String.valueOf(lot));
		} else {
			// the cash in yuan buys HKD at the reference rate; whole lots at the price asked, else the last
			double perShare = (price > 0 ? price : s.last) * Double.parseDouble(buyRate);
			max = (long) (cash / perShare) / lot * lot;
			ans.put("BuyRate", buyRate);
			ans.put("BuyUnit", String.valueOf(lot));
		}
		ans.put("StockCode", s.code);
		ans.put("MaxQty", String.valueOf(max));
		if (action == 5112) {
			return;
		}
		ans.put("WTACCOUNTTYPE", holder[1]);
		ans.put("WTACCOUNT", holder[0]);
		ans.put("currentTime", java.time.LocalTime.now().withNano(0).toString());
		ans.put("Grid", Answers.grid(Answers.row("序号", "起始价", "截止价", "价位"), spreads));
	}
}
