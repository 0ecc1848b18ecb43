// Part of the broker-server stand-in (see BrokerServer): the quote server's monitor grids.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.List;

/**
 * The monitor pages' grids (StockMonitorView), worked out from the minute line of market.txt: a
 * stock's large trades (20116: the minutes whose volume is above twice the day's average), the
 * whole market's movers (20117) and a stock's money flow by half hour (20118: the amount of the
 * minutes that rose counts as inflow, of those that fell as outflow). Rows from StartPos (0 or 1
 * = first), MaxCount of them, after the header row (only for StartPos 0); ErrorNo is the count of rows sent.
 */
final class Monitor {
	private Monitor() {
	}

	static void answer(Market market, int action, TztNetWork.Response req, TztNetWork.Response ans) {
		String header;
		List<String> rows = new ArrayList<String>();
		StringBuilder types = new StringBuilder();
		if (action == 20117) {
			header = Answers.row("名称", "代码", "最新", "涨幅", "成交量");
			for (Market.Stock s : market.stocks.values()) {
				long c = s.changePercentHundredths();
				rows.add(Answers.row(s.name, s.code, Answers.yuan(s.last), Answers.yuan(c * 10) + "%", s.volume / 100));
				types.append(s.type).append('|');
			}
		} else {
			Market.Stock s = market.find(req.getString("StockCode", req.getString("Grid")));
			if (s == null) {
				Answers.fail(ans, -1, "证券代码不存在");
				return;
			}
			ans.put("title", s.name);
			if (action == 20116) {
				header = Answers.row("时间", "价格", "成交量", "性质");
				long average = s.volume / Market.MINUTES;
				for (int i = 0; i < Market.MINUTES; i++) {
					if (s.minuteVolume[i] > 2 * average) {
						long prev = i == 0 ? s.prevClose : s.minutePrice[i - 1];
						rows.add(Answers.row(time(i), Answers.yuan(s.minutePrice[i]), s.minuteVolume[i] / 100,
								s.minutePrice[i] >= prev ? "买盘" : "卖盘"));
					}
				}
			} else {
				header = Answers.row("时间", "流入", "流出", "净额");
				for (int from = 0; from < Market.MINUTES - 1; from += 30) {
					long in = 0;
					long out = 0;
					for (int i = from + 1; i <= Math.min(Market.MINUTES - 1, from + 30); i++) {
						long amount = s.minutePrice[i] * s.minuteVolume[i];
						if (s.minutePrice[i] > s.minutePrice[i - 1]) {
							in += amount;
						} else if (s.minutePrice[i] < s.minutePrice[i - 1]) {
							out += amount;
						}
					}
					rows.add(Answers.row(time(Math.min(Market.MINUTES - 1, from + 30)), Answers.yuan(in / 10000),
							Answers.yuan(out / 10000), Answers.yuan((in - out) / 10000)));
				}
			}
		}
		int from = Math.max(1, req.getInt("StartPos", 1)) - 1;
		int max = req.getInt("MaxCount", 50);
		List<String> page = rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + Math.max(1, max)));
		ans.put("ErrorNo", String.valueOf(page.size()));
		ans.put("MaxCount", String.valueOf(rows.size()));
		// the page keeps the header of StartPos 0 and puts it back before later pages
		ans.put("Grid", Answers.grid(req.getInt("StartPos", 0) == 0 ? header : null, page));
		if (types.length() > 0) {
			ans.put("DeviceType", types.toString());
		}
	}

	/**
	 * Today's money flow by order size (44330, CapitalFlowView's pie): each minute's amount (yuan)
	 * counts as buying when the price did not fall, else as selling, and as an extra large, large,
	 * middle or small order by its size against the day's average minute (4, 2, 1 times); flags 1-4
	 * buy, 5-8 sell, from the small orders up (the page's legend lists 4 and 8 first).
	 */
	static void flowShares(Market market, TztNetWork.Response req, TztNetWork.Response ans) {
		Market.Stock s = market.find(req.getString("StockCode", ""));
		if (s == null) {
			Answers.fail(ans, -1, "证券代码不存在");
			return;
		}
		long[] amounts = new long[8];
		long total = 0;
		for (int i = 0; i < Market.MINUTES; i++) {
			total += s.minutePrice[i] * s.minuteVolume[i] / 1000;
		}
		long average = Math.max(1, total / Market.MINUTES);
		for (int i = 0; i < Market.MINUTES; i++) {
			long amount = s.minutePrice[i] * s.minuteVolume[i] / 1000;
			int size = amount >= 4 * average ? 0 : amount >= 2 * average ? 1 : amount >= average ? 2 : 3;
			boolean sell = s.minutePrice[i] < (i == 0 ? s.prevClose : s.minutePrice[i - 1]);
			amounts[(sell ? 4 : 0) + size] += amount;
		}
		String[] sizes = { "特大单", "大单", "中单", "小单" };
		List<String> rows = new ArrayList<String>();
		for (int f = 0; f < 8; f++) {
			rows.add(Answers.row(sizes[f % 4] + (f < 4 ? "买入" : "卖出"), f < 4 ? "买" : "卖", amounts[f], f / 4 * 4 + 4 - f % 4));
		}
		ans.put("Grid", Answers.grid(Answers.row("说明", "方向", "金额", "标识"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("CaptionIndex", "0");
		ans.put("DirectionIndex", "1");
		ans.put("PriceIndex", "2");
		ans.put("FlagIndex", "3");
	}

	/** "HH:MM" of a minute index. */
	private static String time(int index) {
		int t = Market.minuteTime(index);
		return (t / 100 < 10 ? "0" : "") + t / 100 + ":" + (t % 100 < 10 ? "0" : "") + t % 100;
	}
}
