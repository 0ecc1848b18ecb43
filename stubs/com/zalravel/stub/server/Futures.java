// Part of the broker-server stand-in (see BrokerServer): the trade server's futures desk, from
// futures.txt (contracts with their quotes, each fund account's futures margin, the positions held
// from before today). There is no market to match orders in: an order within the limits and the
// margin or the lots held is dealt at once at its price, kept in memory.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The futures order form's contract query (360: name, quote, the lots that may be traded) and its
 * order (365), each with the contract (StockCode), the side (Direction: 0 buy, 1 sell) and whether
 * it opens or closes (futures_direction: 0 open, 1 close, 2 close today's); an order also with
 * its Price and Volume in lots.
 */
final class Futures {
	private final BrokerServer server;
	private final Map<String, Contract> contracts = new LinkedHashMap<String, Contract>();
	/** Fund account: the margin available. */
	private final Map<String, long[]> margins = new HashMap<String, long[]>();
	/** Fund account|contract: the long and short lots from before today, then today's long and short. */
	private final Map<String, long[]> positions = new HashMap<String, long[]>();
	private int lastContract;

	private static final class Contract {
		String code;
		String name;
		long multiplier;
		double marginRate;
		long prevSettle;
		long last;
		long bid;
		long bidLots;
		long ask;
		long askLots;
		long volume;

		long limitUp() {
			return Math.round(prevSettle * 1.1 / 100) * 100;
		}

		long limitDown() {
			return Math.round(prevSettle * 0.9 / 100) * 100;
		}
	}

	Futures(BrokerServer server) {
		this.server = server;
		String text;
		try {
			text = BrokerServer.readData("futures.txt");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (String[] f : Answers.records(text)) {
			if (f[0].equals("C")) {
				Contract c = new Contract();
				c.code = f[1];
				c.name = f[2];
				c.multiplier = Long.parseLong(f[3]);
				c.marginRate = Double.parseDouble(f[4]);
				c.prevSettle = Answers.milli(f[5]);
				c.last = Answers.milli(f[6]);
				c.bid = Answers.milli(f[7]);
				c.bidLots = Long.parseLong(f[8]);
				c.ask = Answers.milli(f[9]);
				c.askLots = Long.parseLong(f[10]);
				c.volume = Long.parseLong(f[11]);
				contracts.put(c.code, c);
			} else if (f[0].equals("M")) {
				margins.put(f[1], new long[] { Answers.milli(f[2]) });
			} else if (f[0].equals("P")) {
				positions.put(f[1] + "|" + f[2], new long[] { Long.parseLong(f[3]), Long.parseLong(f[4]), 0, 0 });
			}
		}
	}

	synchronized boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action != 360 && action != 365) {
			return false;
		}
		Trading.Account a = server.trading.session(req);
		if (a == null) {
			Answers.fail(ans, Trading.SESSION_ERROR, "交易登录已失效,请重新登录");
			return true;
		}
		Contract c = contracts.get(req.getString("StockCode", "").trim());
		if (c == null) {
			Answers.fail(ans, -1, "合约代码不存在");
			return true;
		}
		long side = Answers.number(req.getString("Direction"));
		long kind = Answers.number(req.getString("futures_direction"));
		if (side < 0 || side > 1 || kind < 0 || kind > 2) {
			Answers.fail(ans, -1, "买卖方向或开平方向有误");
			return true;
		}
		long[] margin = margins.get(a.fundAccount);
		if (margin == null) {
			Answers.fail(ans, -1, "没有期货保证金账户");
			return true;
		}
		long[] held = positions.computeIfAbsent(a.fundAccount + "|" + c.code, k -> new long[4]);
		if (action == 365 && !order(c, (int) side, (int) kind, margin, held, req, ans)) {
			return true;
		}
		ans.put("StockCode", c.code);
		ans.put("Title", c.name);
		ans.put("Price", price(c.last));
		ans.put("kyacount", String.valueOf(tradable(c, (int) side, (int) kind, c.last, margin, held)));
		ans.put("MaxCount", "0");
		String[] quote = new String[26];
		java.util.Arrays.fill(quote, "");
		quote[0] = String.valueOf(c.volume);
		quote[1] = price(c.bid);
		quote[2] = String.valueOf(c.bidLots);
		quote[3] = price(c.ask);
		quote[4] = String.valueOf(c.askLots);
		quote[5] = price(c.prevSettle);
		quote[6] = price(c.limitUp());
		quote[7] = price(c.limitDown());
		quote[25] = String.format("%.2f%%", (c.last - c.prevSettle) * 100.0 / c.prevSettle);
		ans.put("buysell", Answers.row((Object[]) quote));
		return true;
	}

	/** Deals an order, or refuses it with the reason; true when dealt. */
	private boolean order(Contract c, int side, int kind, long[] margin, long[] held, TztNetWork.Response req,
			TztNetWork.Response ans) {
		long price = Answers.milli(req.getString("Price"));
		long lots = Answers.number(req.getString("Volume"));
		if (price <= 0) {
			Answers.fail(ans, -1, "委托价格有误");
			return false;
		}
		if (price > c.limitUp() || price < c.limitDown()) {
			Answers.fail(ans, -1, "委托价格超出涨跌停板[" + price(c.limitDown()) + "-" + price(c.limitUp()) + "]");
			return false;
		}
		if (lots <= 0) {
			Answers.fail(ans, -1, "委托数量有误");
			return false;
		}
		long most = tradable(c, side, kind, price, margin, held);
		if (lots > most) {
			Answers.fail(ans, -1, kind == 0 ? "可用保证金不足,最多可开" + most + "手"
					: "可平仓数量不足,最多可平" + most + "手");
			return false;
		}
		if (kind == 0) {
			margin[0] -= perLot(c, price) * lots;
			held[side == 0 ? 2 : 3] += lots;
		} else {
			held[closedIndex(side, kind)] -= lots;
			margin[0] += perLot(c, price) * lots;
		}
		ans.put("EntrustNo", String.valueOf(++lastContract));
		ans.put("ErrorMessage", "委托已成交,合同号:" + lastContract);
		return true;
	}

	/** Lots that may be traded: opening, by the margin a lot takes; closing, by the lots held the other way. */
	private long tradable(Contract c, int side, int kind, long price, long[] margin, long[] held) {
		return kind == 0 ? margin[0] / perLot(c, price) : held[closedIndex(side, kind)];
	}

	/** A buy closes short lots, a sell long ones; those from before today, or (2) today's. */
	private static int closedIndex(int side, int kind) {
		return (side == 0 ? 1 : 0) + (kind == 2 ? 2 : 0);
	}

	private static long perLot(Contract c, long price) {
		return Math.round(price * c.multiplier * c.marginRate);
	}

	private static String price(long milli) {
		return String.format("%.1f", milli / 1000.0);
	}
}
