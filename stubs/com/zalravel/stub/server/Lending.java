// Part of the broker-server stand-in (see BrokerServer): the securities lending (转融通) desk.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Securities lending from lending.txt (the lending targets with their terms and rates, the special
 * position pool), for the logged-in account (MarginLendingPage 4082/4083/4086/12350 and the query
 * lists 4084/4087/4088/4090/12365): 7000 the targets, 7001 the terms and rates (RefMode 0 only the
 * special pool's stocks), 7003 a reservation to borrow, 7005 a lending of shares held, 7006 the
 * lendings, 7007 the shares that may be lent, 7008 the special pool's stocks, 7009 the
 * declarations, 7010 a declaration on the pool, 7011 what the pool still holds. All in memory.
 */
final class Lending {
	private final Trading trading;
	private final Market market;
	/** code, business type, term, standard rate, rate. */
	private final List<String[]> terms = new ArrayList<String[]>();
	/** Stock code: shares of the special pool not yet declared. */
	private final Map<String, Long> pool = new LinkedHashMap<String, Long>();
	/** Fund account: its records, each number, kind, code, name, term, volume. */
	private final Map<String, List<String[]>> records = new LinkedHashMap<String, List<String[]>>();
	private int nextNumber = 7001;

	Lending(String text, Trading trading, Market market) {
		this.trading = trading;
		this.market = market;
		for (String[] f : Answers.records(text)) {
			if (f[0].equals("T")) {
				terms.add(new String[] { f[1], f[2], f[3], f[4], f[5] });
			} else if (f[0].equals("Q")) {
				pool.put(f[1], Long.parseLong(f[2]));
			}
		}
	}

	synchronized boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action < 7000 || action > 7011 || action == 7002 || action == 7004) {
			return false;
		}
		Trading.Account a = trading.session(req);
		if (a == null) {
			Answers.fail(ans, Trading.SESSION_ERROR, "交易登录已失效,请重新登录");
			return true;
		}
		String code = req.getString("StockCode", "").trim();
		switch (action) {
		case 7000:
			targets(code, ans);
			break;
		case 7001:
			rates(a, code, req.getString("direction", "").trim(), req.getString("TermCode", "").trim(),
					"0".equals(req.getString("RefMode", "").trim()), ans);
			break;
		case 7003:
			order(a, "转融券预约", code, req, lendable(code, "1", req), ans);
			break;
		case 7005:
			order(a, "证券出借", code, req, lendable(code, "1", req) == null ? null : shares(a, code), ans);
			break;
		case 7006:
			list(a, "证券出借", ans);
			break;
		case 7007:
			answerNumber(a, code, shares(a, code), ans);
			break;
		case 7008:
			poolList(code, ans);
			break;
		case 7009:
			list(a, "专项头寸申报", ans);
			break;
		case 7010:
			order(a, "专项头寸申报", code, req, pool.containsKey(code) ? pool.get(code) : null, ans);
			break;
		default:
			answerNumber(a, code, pool.containsKey(code) ? pool.get(code) : null, ans);
			break;
		}
		return true;
	}

	private String name(String code) {
		Market.Stock s = market.find(code);
		return s == null ? "" : s.name;
	}

	/** The account type of the stock's market (SHACCOUNT, SZACCOUNT), from the holder accounts. */
	private String marketOf(Trading.Account a, String code) {
		Market.Stock s = market.find(code);
		String[] holder = s == null || a == null ? null : a.holders.get(s.type);
		return holder == null ? "" : holder[1];
	}

	/** The shares of code held that may still be lent: those available less those lent. */
	private long shares(Trading.Account a, String code) {
		long[] p = a.positions.get(code);
		long lent = 0;
		for (String[] r : records(a)) {
			lent += r[1].equals("证券出借") && r[2].equals(code) ? Long.parseLong(r[5]) : 0;
		}
		return (p == null ? 0 : p[1]) - lent;
	}

	/** null when code may not be lent for the request's term (TermCode), else no limit here. */
	private Long lendable(String code, String business, TztNetWork.Response req) {
		String term = req.getString("TermCode", "").trim();
		for (String[] t : terms) {
			if (t[0].equals(code) && t[1].equals(business) && t[2].equals(term)) {
				return Long.MAX_VALUE;
			}
		}
		return null;
	}

	private List<String[]> records(Trading.Account a) {
		return records.computeIfAbsent(a.fundAccount, k -> new ArrayList<String[]>());
	}

	private void targets(String code, TztNetWork.Response ans) {
		Map<String, String> byCode = new LinkedHashMap<String, String>();
		for (String[] t : terms) {
			if (code.length() == 0 || t[0].equals(code)) {
				byCode.merge(t[0], t[2], (x, y) -> x.contains(y) ? x : x + "/" + y);
			}
		}
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, String> e : byCode.entrySet()) {
			rows.add(Answers.row(e.getKey(), name(e.getKey()), e.getValue()));
		}
		grid(Answers.row("证券代码", "证券名称", "期限(天)"), rows, ans);
	}

	private void rates(Trading.Account a, String code, String business, String term, boolean poolOnly, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (String[] t : terms) {
			if ((code.length() == 0 || t[0].equals(code)) && (business.length() == 0 || t[1].equals(business))
					&& (term.length() == 0 || t[2].equals(term)) && (!poolOnly || pool.containsKey(t[0]))) {
				rows.add(Answers.row(t[0], name(t[0]), t[1].equals("1") ? "转融券" : "转融资", t[2], t[3], t[4], marketOf(a, t[0])));
			}
		}
		if (rows.isEmpty() && code.length() > 0) {
			Answers.fail(ans, -1, "证券" + code + "不是转融通标的");
			return;
		}
		grid(Answers.row("证券代码", "证券名称", "业务类别", "期限(天)", "标准费率(%)", "费率(%)", "市场"), rows, ans);
		ans.put("StdRateIndex", "4");
		ans.put("RateIndex", "5");
		ans.put("MarketIndex", "6");
	}

	private void poolList(String code, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, Long> e : pool.entrySet()) {
			if (code.length() == 0 || e.getKey().equals(code)) {
				rows.add(Answers.row(e.getKey(), name(e.getKey()), e.getValue()));
			}
		}
		grid(Answers.row("证券代码", "证券名称", "可申报数量"), rows, ans);
	}

	private void list(Trading.Account a, String kind, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (String[] r : records(a)) {
			if (r[1].equals(kind)) {
				rows.add(Answers.row(r[0], r[2], r[3], r[4], r[5]));
			}
		}
		grid(Answers.row("编号", "证券代码", "证券名称", "期限(天)", "数量"), rows, ans);
	}

	private static void grid(String header, List<String> rows, TztNetWork.Response ans) {
		ans.put("Grid", Answers.grid(header, rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("StockCodeIndex", "0");
		ans.put("StockNameIndex", "1");
	}

	/** A number the page shows (Answerno): the shares that may be lent or declared. */
	private void answerNumber(Trading.Account a, String code, Long number, TztNetWork.Response ans) {
		if (number == null) {
			Answers.fail(ans, -1, "证券" + code + "不在专项头寸中");
			return;
		}
		ans.put("Answerno", String.valueOf(number));
		ans.put("Grid", Answers.grid(Answers.row("证券代码", "数量"), List.of(Answers.row(code, number))));
		ans.put("MaxCount", "1");
	}

	/**
	 * A reservation (7003), a lending (7005) or a declaration (7010) of Volume shares of code for
	 * TermCode days: the stock must be open for it on that term, in the account's market (its
	 * WtAccountType), in lots of 100, and within limit.
	 */
	private void order(Trading.Account a, String kind, String code, TztNetWork.Response req, Long limit, TztNetWork.Response ans) {
		String term = req.getString("TermCode", "").trim();
		long volume = Answers.number(req.getString("Volume"));
		boolean onTerm = false;
		for (String[] t : terms) {
			onTerm |= t[0].equals(code) && t[2].equals(term);
		}
		if (limit == null || !onTerm) {
			Answers.fail(ans, -1, "证券" + code + "不可按" + term + "天期限" + kind);
			return;
		}
		String market = req.getString("WtAccountType", "").trim();
		if (market.length() > 0 && !market.equals(marketOf(a, code))) {
			Answers.fail(ans, -1, "股东账号类别有误");
			return;
		}
		if (volume <= 0 || volume % 100 != 0) {
			Answers.fail(ans, -1, "数量须为100股的整数倍");
			return;
		}
		if (volume > limit) {
			Answers.fail(ans, -1, kind + "数量超出可用数量" + limit + "股");
			return;
		}
		if (kind.equals("专项头寸申报")) {
			pool.put(code, limit - volume);
		}
		String number = String.valueOf(nextNumber++);
		records(a).add(new String[] { number, kind, code, name(code), term, String.valueOf(volume) });
		ans.put("ErrorMessage", kind + name(code) + volume + "股" + term + "天已受理,编号" + number);
	}
}
