// Part of the broker-server stand-in (see BrokerServer): the margin (credit) trade server's debts.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The margin account's debts of margin.txt, for the logged-in account (the margin login, 104,
 * is Trading's): 406 the financing debt with what cash may repay it and the credit left (402,
 * the credit order forms' funds, the same), 421 a cash repayment (interest first, then the debt),
 * 403 the borrowed stocks, 429 (Direction 0w) the shares of a stock that may be returned, 422
 * borrowed shares returned from the shares held, 430 collateral moved between the ordinary
 * holdings and the credit account (Direction 1 in, 2 out). Money is held in thousandths of a
 * yuan, all of it in memory.
 */
final class Margin {
	private final Trading trading;
	private final Market market;
	/** Fund account: financing debt, interest owed, credit line. */
	private final Map<String, long[]> financing = new LinkedHashMap<String, long[]>();
	/** Fund account: stock code, shares borrowed. */
	private final Map<String, Map<String, Long>> borrowed = new LinkedHashMap<String, Map<String, Long>>();
	/** Fund account: stock code, shares moved into the credit account as collateral. */
	private final Map<String, Map<String, Long>> collateral = new LinkedHashMap<String, Map<String, Long>>();

	Margin(String text, Trading trading, Market market) {
		this.trading = trading;
		this.market = market;
		for (String[] f : Answers.records(text)) {
			if (f[0].equals("R")) {
				financing.put(f[1], new long[] { Answers.milli(f[2]), Answers.milli(f[3]), f.length > 4 ? Answers.milli(f[4]) : 0 });
			} else if (f[0].equals("S")) {
				borrowed.computeIfAbsent(f[1], k -> new LinkedHashMap<String, Long>()).put(f[2], Long.parseLong(f[3]));
			}
		}
	}

	synchronized boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		// 429 with Direction 0w: the stock return page's (4025) query of what may be returned
		boolean returnQuery = action == 429 && req.getString("Direction", "").trim().equals("0w");
		if (action != 402 && action != 403 && action != 406 && action != 421 && action != 422 && action != 430 && !returnQuery) {
			return false;
		}
		Trading.Account a = trading.session(req);
		if (a == null) {
			Answers.fail(ans, Trading.SESSION_ERROR, "交易登录已失效,请重新登录");
			return true;
		}
		synchronized (trading) {
			switch (action) {
			case 402:
			case 406:
				debts(a, ans);
				break;
			case 421:
				repay(a, req, ans);
				break;
			case 403:
				borrowedList(a, ans);
				break;
			case 429:
				returnable(a, req, ans);
				break;
			case 430:
				transfer(a, req, ans);
				break;
			default:
				returnShares(a, req, ans);
				break;
			}
		}
		return true;
	}

	private long[] financing(Trading.Account a) {
		return financing.computeIfAbsent(a.fundAccount, k -> new long[3]);
	}

	private Map<String, Long> borrowed(Trading.Account a) {
		return borrowed.computeIfAbsent(a.fundAccount, k -> new LinkedHashMap<String, Long>());
	}

	private long lastPrice(String code) {
		Market.Stock s = market.find(code);
		return s == null ? 0 : s.last;
	}

	/**
	 * The debts (406): currency, cash that may repay, all debts (the borrowed shares at the last
	 * price too), the financing debt with its interest, the interest, the maintenance ratio
	 * (assets over all debts, in %), and the credit balance: the credit line less the financing
	 * debt and the borrowed shares at the last price (the lending pages' 可用额度 / 信用余额).
	 */
	private void debts(Trading.Account a, TztNetWork.Response ans) {
		long[] f = financing(a);
		long lent = 0;
		for (Map.Entry<String, Long> b : borrowed(a).entrySet()) {
			lent += lastPrice(b.getKey()) * b.getValue();
		}
		long assets = a.cash;
		for (Map.Entry<String, long[]> p : a.positions.entrySet()) {
			assets += lastPrice(p.getKey()) * p.getValue()[0];
		}
		long all = f[0] + f[1] + lent;
		String ratio = all == 0 ? "" : Answers.yuan(assets * 100 * 1000 / all);
		long credit = Math.max(0, f[2] - f[0] - lent);
		ans.put("Grid", Answers.grid(Answers.row("币种代码", "币种", "可用资金", "负债总额", "融资负债", "负债利息", "维持担保比例(%)", "信用余额"),
				List.of(Answers.row("0", "人民币", Answers.yuan(a.cash - a.frozen), Answers.yuan(all), Answers.yuan(f[0] + f[1]),
						Answers.yuan(f[1]), ratio, Answers.yuan(credit)))));
		ans.put("MaxCount", "1");
		ans.put("moneytypeindex", "0");
		ans.put("moneynameindex", "1");
		ans.put("zjhkindex", "2");
		ans.put("usableindex", "2");
		ans.put("fzzjeindex", "3");
		ans.put("fzjeindex", "4");
		ans.put("fzlxindex", "5");
		ans.put("dbblindex", "6");
		ans.put("CreditBalanceIndex", "7");
	}

	/** A cash repayment (421) of Volume yuan: no more than the cash available nor the debt. */
	private void repay(Trading.Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		long amount = Answers.milli(req.getString("Volume"));
		long[] f = financing(a);
		if (amount <= 0) {
			Answers.fail(ans, -1, "还款金额有误");
			return;
		}
		if (f[0] + f[1] == 0) {
			Answers.fail(ans, -1, "当前没有融资负债");
			return;
		}
		if (amount > a.cash - a.frozen) {
			Answers.fail(ans, -1, "可用资金不足");
			return;
		}
		if (amount > f[0] + f[1]) {
			Answers.fail(ans, -1, "还款金额超过负债金额" + Answers.yuan(f[0] + f[1]) + "元");
			return;
		}
		long interest = Math.min(amount, f[1]);
		f[1] -= interest;
		f[0] -= amount - interest;
		a.cash -= amount;
		ans.put("ErrorMessage", "现金还款" + Answers.yuan(amount) + "元成功,剩余融资负债" + Answers.yuan(f[0] + f[1]) + "元");
	}

	/** The borrowed stocks (403): code, name, shares owed, shares held that may return them, holder account. */
	private void borrowedList(Trading.Account a, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, Long> b : borrowed(a).entrySet()) {
			if (b.getValue() <= 0) {
				continue;
			}
			Market.Stock s = market.find(b.getKey());
			long[] p = a.positions.get(b.getKey());
			String[] holder = s == null ? null : a.holders.get(s.type);
			rows.add(Answers.row(b.getKey(), s == null ? "" : s.name, b.getValue(), p == null ? 0 : p[1],
					holder == null ? "" : holder[0]));
		}
		ans.put("Grid", Answers.grid(Answers.row("证券代码", "证券名称", "负债数量", "可用数量", "股东账号"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("stockcodeindex", "0");
		ans.put("stocknameindex", "1");
		ans.put("debitamountindex", "2");
		ans.put("kyindex", "3");
		ans.put("AccountIndex", "4");
	}

	/** The stock's quote and holder account (as a sell's 429) with the shares it may return: owed and held. */
	private void returnable(Trading.Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		trading.preOrder(a, 151, req, ans);
		Market.Stock s = market.find(req.getString("StockCode"));
		String[] holder = s == null ? null : a.holders.get(s.type);
		if (holder != null) {
			long[] p = a.positions.get(s.code);
			long max = Math.min(borrowed(a).getOrDefault(s.code, 0L), p == null ? 0 : p[1]);
			ans.put("Grid", Answers.grid(null, List.of(Answers.row(holder[0], holder[1], max))));
		}
	}

	/** Borrowed shares of StockCode returned (422) from the shares WTACCOUNT holds: Volume, at most what is owed and held. */
	private void returnShares(Trading.Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		String code = req.getString("StockCode", "").trim();
		Long owed = borrowed(a).get(code);
		if (owed == null || owed <= 0) {
			Answers.fail(ans, -1, "该证券没有融券负债");
			return;
		}
		Market.Stock s = market.find(code);
		String[] holder = s == null ? null : a.holders.get(s.type);
		if (holder == null || !holder[0].equals(req.getString("WTACCOUNT", "").trim())) {
			Answers.fail(ans, -1, "股东账号有误");
			return;
		}
		long volume = Answers.number(req.getString("Volume"));
		long[] p = a.positions.get(code);
		if (volume <= 0 || volume > owed) {
			Answers.fail(ans, -1, "还券数量有误,最多可还" + owed + "股");
			return;
		}
		if (p == null || p[1] < volume) {
			Answers.fail(ans, -1, "可用数量不足");
			return;
		}
		p[0] -= volume;
		p[1] -= volume;
		if (p[0] == 0) {
			a.positions.remove(code);
		}
		borrowed(a).put(code, owed - volume);
		ans.put("ErrorMessage", "现券还券" + s.name + volume + "股成功,剩余负债" + (owed - volume) + "股");
	}

	/**
	 * Collateral of StockCode moved (430) by WTAccount, Volume shares: Direction 1 from the
	 * ordinary holdings' available shares into the credit account, 2 back out of it.
	 */
	private void transfer(Trading.Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		String code = req.getString("StockCode", "").trim();
		String direction = req.getString("Direction", "").trim();
		Market.Stock s = market.find(code);
		String[] holder = s == null ? null : a.holders.get(s.type);
		if (holder == null || !holder[0].equals(req.getString("WTAccount", "").trim())) {
			Answers.fail(ans, -1, "股东账号有误");
			return;
		}
		if (!direction.equals("1") && !direction.equals("2")) {
			Answers.fail(ans, -1, "划转方向有误");
			return;
		}
		long volume = Answers.number(req.getString("Volume"));
		Map<String, Long> held = collateral.computeIfAbsent(a.fundAccount, k -> new LinkedHashMap<String, Long>());
		long[] p = a.positions.get(code);
		long max = direction.equals("1") ? (p == null ? 0 : p[1]) : held.getOrDefault(code, 0L);
		if (volume <= 0 || volume > max) {
			Answers.fail(ans, -1, "划转数量有误,最多可划" + max + "股");
			return;
		}
		if (direction.equals("1")) {
			p[0] -= volume;
			p[1] -= volume;
			if (p[0] == 0) {
				a.positions.remove(code);
			}
			held.put(code, held.getOrDefault(code, 0L) + volume);
		} else {
			if (p == null) {
				p = new long[] { 0, 0, 0 };
				a.positions.put(code, p);
			}
			p[0] += volume;
			p[1] += volume;
			held.put(code, max - volume);
		}
		ans.put("ErrorMessage", "担保品" + (direction.equals("1") ? "划入" : "划出") + s.name + volume + "股成功,信用账户持有" + held.get(code) + "股");
	}
}
