// Part of the broker-server stand-in (see BrokerServer): the trade server's three-board (NEEQ share
// transfer) orders, for the stocks of threeboard.txt.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The three-board order pages (TradeOrderLayout, 3005-3010 and 13016/13017): the pre-order query
 * (150/151) on a three-board code (its name, price, the book of the fixed-price orders standing in
 * the market, the account's three-board shareholder account and what it may buy or sell), the
 * stock's transfer type (5124) and the order (178). PRICETYPE a is a limit (intent) order, dealt
 * with the best standing order it crosses; b a fixed-price order, left standing; c confirms the
 * standing order that CONFERNO (约定序号) and OPPOSEATNO (the counterparty's seat) name, at its
 * price; d as c, the counterparty's shareholder account (oppclientno) named too. The three-board
 * quote (199, page 3004) lists the fixed-price orders standing, of a code or all, of a kind
 * (YXMMLB: OB 定价买入, OS 定价卖出; HB/HS 意向, which do not stand here). Cash, positions,
 * entrusts and deals are those of the trade account (Trading), held in thousandths of a yuan.
 */
final class ThreeBoard {
	static final class Stock {
		String code;
		String name;
		String transferType;
		long prevClose;
		long last;
		long volume;
	}

	/** A fixed-price order of a counterparty, standing in the market. */
	static final class Standing {
		String code;
		String number;
		String seat;
		String client;
		String direction;
		long price;
		long volume;
	}

	private final Trading trading;
	final Map<String, Stock> stocks = new LinkedHashMap<String, Stock>();
	private final Map<String, String[]> holders = new LinkedHashMap<String, String[]>();
	private final List<Standing> standing = new ArrayList<Standing>();
	private int nextContract = 3001;

	ThreeBoard(String text, Trading trading) {
		this.trading = trading;
		for (String[] f : Answers.records(text)) {
			switch (f[0]) {
			case "S": {
				Stock s = new Stock();
				s.code = f[1];
				s.name = f[2];
				s.transferType = f[3];
				s.prevClose = Answers.milli(f[4]);
				s.last = Answers.milli(f[5]);
				stocks.put(s.code, s);
				break;
			}
			case "H":
				holders.put(f[1], new String[] { f[2], f[3] });
				break;
			case "Q": {
				Standing q = new Standing();
				q.code = f[1];
				q.number = f[2];
				q.seat = f[3];
				q.client = f[4];
				q.direction = f[5];
				q.price = Answers.milli(f[6]);
				q.volume = Long.parseLong(f[7]);
				standing.add(q);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * 150/151 only for a three-board code (the others are Trading's); 5124, 178 and 199 always. The
	 * account's cash and positions are Trading's: its lock is held.
	 */
	boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		synchronized (trading) {
			return answer(action, req, ans);
		}
	}

	private boolean answer(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		Stock s = stocks.get(req.getString("StockCode", "").trim());
		switch (action) {
		case 150:
		case 151:
			if (s == null) {
				return false;
			}
			break;
		case 5124:
		case 178:
		case 199:
			break;
		default:
			return false;
		}
		Trading.Account a = trading.session(req);
		if (a == null) {
			Answers.fail(ans, Trading.SESSION_ERROR, "交易登录已失效,请重新登录");
			return true;
		}
		if (action == 199) {
			quote(req, ans);
			return true;
		}
		if (s == null) {
			Answers.fail(ans, -1, "证券代码不存在");
			return true;
		}
		if (action == 5124) {
			ans.put("Grid", Answers.grid(Answers.row("证券代码", "证券名称", "转让类型"),
					List.of(Answers.row(s.code, s.name, s.transferType))));
			ans.put("MaxCount", String.valueOf(1));
			ans.put("TransTypeIndex", String.valueOf(2));
			return true;
		}
		String[] holder = holders.get(a.fundAccount);
		if (holder == null) {
			Answers.fail(ans, -1, "没有三板股东账号");
			return true;
		}
		if (action == 178) {
			order(a, s, holder, req, ans);
		} else {
			preOrder(a, s, holder, action, req, ans);
		}
		return true;
	}

	private void preOrder(Trading.Account a, Stock s, String[] holder, int action, TztNetWork.Response req,
			TztNetWork.Response ans) {
		long price = Answers.milli(req.getString("Price"));
		if (price <= 0) {
			price = s.last;
		}
		long max;
		if (action == 151) {
			long[] p = a.positions.get(s.code);
			max = p == null ? 0 : p[1];
		} else {
			max = (a.cash - a.frozen) / price / 1000 * 1000;
		}
		ans.put("StockCode", s.code);
		ans.put("Title", s.name);
		ans.put("Price", Answers.yuan(s.last));
		ans.put("ContactID", Answers.yuan(s.last));
		ans.put("buysell", buySell(s));
		ans.put("Usable", Answers.yuan(a.cash - a.frozen));
		ans.put("Grid", Answers.grid(null, List.of(Answers.row(holder[0], holder[1], max))));
		ans.put("MaxCount", String.valueOf(1));
	}

	/** The fixed-price orders standing (199): of StockCode (all when empty), of the kind YXMMLB names. */
	private void quote(TztNetWork.Response req, TztNetWork.Response ans) {
		String code = req.getString("StockCode", "").trim();
		String kind = req.getString("YXMMLB", "").trim();
		String hs = req.getString("HsString", "");
		if (kind.length() == 0 && hs.contains("YXMMLB=")) {
			kind = hs.substring(hs.indexOf("YXMMLB=") + 7).trim();
		}
		List<String> rows = new ArrayList<String>();
		for (Standing q : standing) {
			Stock s = stocks.get(q.code);
			if (q.volume > 0 && (code.length() == 0 || q.code.equals(code)) && (kind.length() == 0 || kind.equals("O" + q.direction))) {
				rows.add(Answers.row(q.code, s.name, q.direction.equals("B") ? "定价买入" : "定价卖出", Answers.yuan(q.price), q.volume,
						q.number, q.seat));
			}
		}
		ans.put("Grid", Answers.grid(Answers.row("证券代码", "证券名称", "委托类别", "价格", "数量", "约定序号", "对手席位"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("stocknameIndex", "1");
		ans.put("amountindex", "4");
		ans.put("contractnoindex", "5");
		ans.put("seatnoindex", "6");
	}

	/**
	 * The order page's quote: the day's volume (in lots of 100), the best bid and ask of the
	 * standing orders and four more levels of each, the previous close; three-board transfers have
	 * no limit prices.
	 */
	private String buySell(Stock s) {
		List<Standing> bids = new ArrayList<Standing>();
		List<Standing> asks = new ArrayList<Standing>();
		for (Standing q : standing) {
			if (q.code.equals(s.code) && q.volume > 0) {
				(q.direction.equals("B") ? bids : asks).add(q);
			}
		}
		bids.sort((x, y) -> Long.compare(y.price, x.price));
		asks.sort((x, y) -> Long.compare(x.price, y.price));
		String[] f = new String[26];
		java.util.Arrays.fill(f, "");
		f[0] = String.valueOf(s.volume / 100);
		for (int i = 0; i < 5; i++) {
			int bid = i == 0 ? 1 : 8 + (i - 1) * 2;
			int ask = i == 0 ? 3 : 16 + (i - 1) * 2;
			if (i < bids.size()) {
				f[bid] = Answers.yuan(bids.get(i).price);
				f[bid + 1] = String.valueOf(bids.get(i).volume / 100);
			}
			if (i < asks.size()) {
				f[ask] = Answers.yuan(asks.get(i).price);
				f[ask + 1] = String.valueOf(asks.get(i).volume / 100);
			}
		}
		f[5] = Answers.yuan(s.prevClose);
		long c = s.prevClose == 0 ? 0 : (s.last - s.prevClose) * 10000 / s.prevClose;
		f[25] = (c < 0 ? "-" : "") + Math.abs(c) / 100 + "." + (Math.abs(c) % 100 < 10 ? "0" : "") + Math.abs(c) % 100 + "%";
		return Answers.row((Object[]) f);
	}

	private static String direction(String sent) {
		switch (sent.trim().toUpperCase()) {
		case "B":
		case "1":
		case "57":
		case "59":
			return "B";
		case "S":
		case "2":
		case "58":
		case "60":
			return "S";
		default:
			return "";
		}
	}

	private void order(Trading.Account a, Stock s, String[] holder, TztNetWork.Response req, TztNetWork.Response ans) {
		String type = req.getString("PRICETYPE", "").trim().toLowerCase();
		if (!type.equals("a") && !type.equals("b") && !type.equals("c") && !type.equals("d")) {
			Answers.fail(ans, -1, "转让委托类型有误");
			return;
		}
		String dir = direction(req.getString("Direction", ""));
		if (dir.length() == 0) {
			Answers.fail(ans, -1, "买卖方向有误");
			return;
		}
		String wt = req.getString("WTAccount", "").trim();
		if (wt.length() > 0 && !wt.equals(holder[0])) {
			Answers.fail(ans, -1, "股东账号有误");
			return;
		}
		long price = Answers.milli(req.getString("Price"));
		long volume = Answers.number(req.getString("Volume"));
		if (price <= 0) {
			Answers.fail(ans, -1, "委托价格有误");
			return;
		}
		if (volume <= 0 || (dir.equals("B") && volume % 1000 != 0)) {
			Answers.fail(ans, -1, "委托数量有误,买入数量须为1000股的整数倍");
			return;
		}
		Standing match = null;
		if (type.equals("c") || type.equals("d")) {
			String number = req.getString("CONFERNO", "").trim();
			String seat = req.getString("OPPOSEATNO", "").trim();
			for (Standing q : standing) {
				if (q.code.equals(s.code) && q.number.equals(number)) {
					match = q;
				}
			}
			if (match == null || !match.seat.equals(seat)) {
				Answers.fail(ans, -1, "约定序号与对手席位不符");
				return;
			}
			if (type.equals("d") && !match.client.equals(req.getString("oppclientno", "").trim())) {
				Answers.fail(ans, -1, "对方股东账号不符");
				return;
			}
			if (match.direction.equals(dir)) {
				Answers.fail(ans, -1, "对方委托的买卖方向与本委托相同");
				return;
			}
			if (match.price != price) {
				Answers.fail(ans, -1, "成交确认价格须与对方定价委托一致(" + Answers.yuan(match.price) + ")");
				return;
			}
			if (volume > match.volume) {
				Answers.fail(ans, -1, "成交确认数量超过对方委托余量(" + match.volume + ")");
				return;
			}
		} else if (type.equals("a")) {
			// the best standing order of the other side that the limit price reaches
			for (Standing q : standing) {
				if (q.code.equals(s.code) && q.volume > 0 && !q.direction.equals(dir)
						&& (dir.equals("B") ? q.price <= price : q.price >= price)
						&& (match == null || (dir.equals("B") ? q.price < match.price : q.price > match.price))) {
					match = q;
				}
			}
		}
		long[] p = a.positions.get(s.code);
		if (dir.equals("B") && price * volume > a.cash - a.frozen) {
			Answers.fail(ans, -1, "可用资金不足");
			return;
		}
		if (dir.equals("S") && (p == null || p[1] < volume)) {
			Answers.fail(ans, -1, "可卖数量不足");
			return;
		}
		Trading.Entrust e = new Trading.Entrust();
		e.contract = nextContract++;
		e.time = Trading.now();
		e.code = s.code;
		e.name = s.name;
		e.direction = dir;
		e.price = price;
		e.volume = volume;
		e.state = "已报";
		e.holder = holder[0];
		if (dir.equals("B")) {
			e.frozenCash = price * volume;
			a.frozen += e.frozenCash;
		} else {
			p[1] -= volume;
		}
		a.entrusts.add(e);
		if (match != null) {
			deal(a, e, match, Math.min(volume, match.volume));
		}
		ans.put("ContactID", String.valueOf(e.contract));
		ans.put("ErrorMessage", "委托已成功提交,合同号为:" + e.contract);
	}

	/** Deals vol of the entrust with the standing order, at the standing order's price. */
	private void deal(Trading.Account a, Trading.Entrust e, Standing q, long vol) {
		q.volume -= vol;
		trading.deal(a, e, q.price, vol);
		Stock s = stocks.get(e.code);
		s.last = q.price;
		s.volume += vol;
	}
}
