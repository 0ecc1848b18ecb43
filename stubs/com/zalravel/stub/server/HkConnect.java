// Part of the broker-server stand-in (see BrokerServer): the trade server's HK stock connect
// queries and orders, from hkconnect.txt (reference rates, HK shareholder accounts, board lots, the price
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
 * server's time and the price spread table; the most that may be bought at a price (5112); and
 * the order (5102), a buy or a sell as the page's last stock info for that code (5100 or 5101),
 * since its DIRECTION carries the entrust type: checked against the cash at the buy reference
 * rate or the shares that may be sold, and recorded among the account's entrusts.
 */
final class HkConnect {
	private final Market market;
	private final Map<String, String[]> holders = new LinkedHashMap<String, String[]>(); // fund account: account, type
	private final Map<String, Long> lots = new LinkedHashMap<String, Long>();
	private final List<String> spreads = new ArrayList<String>();
	private String buyRate = "1";
	private String sellRate = "1";
	private final Map<String, Integer> sides = new LinkedHashMap<String, Integer>(); // account|code: 5100 or 5101
	private int nextContract = 6001;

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
		if (action == 5102) {
			order(a, s, holder, lot, price, req, ans);
			return;
		}
		if (action != 5112) {
			sides.put(a.fundAccount + "|" + s.code, action);
		}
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

	private void order(Trading.Account a, Market.Stock s, String[] holder, long lot, long price, TztNetWork.Response req,
			TztNetWork.Response ans) {
		Integer side = sides.get(a.fundAccount + "|" + s.code);
		long volume = Answers.number(req.getString("Volume"));
		long[] p = a.positions.get(s.code);
		// the buy's cost in yuan at the reference rate, in thousandths
		long need = Math.round(price * volume * Double.parseDouble(buyRate));
		if (side == null) {
			Answers.fail(ans, -1, "买卖方向有误");
		} else if (!holder[0].equals(req.getString("WTAccount", "").trim())) {
			Answers.fail(ans, -1, "港股通股东账号有误");
		} else if (price <= 0) {
			Answers.fail(ans, -1, "委托价格有误");
		} else if (volume <= 0 || (side == 5100 && volume % lot != 0)) {
			Answers.fail(ans, -1, "委托数量有误,买入数量须为" + lot + "股的整数倍");
		} else if (side == 5100 && need > a.cash - a.frozen) {
			Answers.fail(ans, -1, "可用资金不足");
		} else if (side == 5101 && (p == null || p[1] < volume)) {
			Answers.fail(ans, -1, "可卖数量不足");
		} else {
			Trading.Entrust e = new Trading.Entrust();
			e.contract = nextContract++;
			e.time = Trading.now();
			e.code = s.code;
			e.name = s.name;
			e.direction = side == 5100 ? "B" : "S";
			e.price = price;
			e.volume = volume;
			e.state = "已报";
			e.holder = holder[0];
			if (side == 5100) {
				e.frozenCash = need;
				a.frozen += need;
			} else {
				p[1] -= volume;
			}
			a.entrusts.add(e);
			ans.put("ContactID", String.valueOf(e.contract));
			ans.put("ErrorMessage", "委托已成功提交,合同号为:" + e.contract);
		}
	}
}
