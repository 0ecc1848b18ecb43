// Part of the broker-server stand-in (see BrokerServer): the capital flow pages' day grids.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.List;

/**
 * The capital flow pages' grids by day (CapitalFlowView 1998 and 1999), worked out from
 * market.txt for the request's StockCode: the last eight daily bars and today. A day's amount is
 * today's from the quote, an earlier day's its volume times the mean of open, high, low and close;
 * it counts as buying by the close's place in the day's range ((close - low) / (high - low), half
 * on a flat day), the rest as selling.
 * 44332: the net amount (buying less selling) in 10000 yuan; 44333: the large orders' buying and
 * selling in whole 10000 yuan, the large orders' share of a day being that of today's minute line
 * (the minutes of twice the average amount or more, Monitor's extra large and large orders).
 * 44331 (1997): today's buying and selling by hour in 10000 yuan, from the minute line (a minute's
 * amount counts as buying when its price rose, as selling when it fell).
 */
final class CapitalFlow {
	private static final int DAYS = 9;

	private final Market market;

	CapitalFlow(Market market) {
		this.market = market;
	}

	boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action != 44331 && action != 44332 && action != 44333) {
			return false;
		}
		Market.Stock s = market.find(req.getString("StockCode", ""));
		if (s == null) {
			Answers.fail(ans, -1, "证券代码不存在");
			return true;
		}
		market.quoteAlong(s, req, ans);
		if (action == 44331) {
			byHour(s, ans);
			return true;
		}
		List<long[]> days = new ArrayList<long[]>(s.days.subList(Math.max(0, s.days.size() - (DAYS - 1)), s.days.size()));
		days.add(new long[] { market.today, s.open, s.high, s.low, s.last, s.volume });
		double large = largeShare(s);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < days.size(); i++) {
			long[] d = days.get(i);
			double amount = i == days.size() - 1 ? s.amount : d[5] * (d[1] + d[2] + d[3] + d[4]) / 4000.0;
			double buying = d[2] == d[3] ? 0.5 : (d[4] - d[3]) / (double) (d[2] - d[3]);
			if (action == 44332) {
				rows.add(Answers.row(s.code, d[0], Answers.yuan(Math.round(amount * (2 * buying - 1) / 10))));
			} else {
				rows.add(Answers.row(s.code, d[0], Math.round(amount * large * buying / 10000),
						Math.round(amount * large * (1 - buying) / 10000)));
			}
		}
		String header = action == 44332 ? Answers.row("股票代码", "日期", "金额净值")
				: Answers.row("股票代码", "成交日期", "大单净买值(万元)", "大单净卖值(万元)");
		ans.put("Grid", Answers.grid(header, rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("StockCodeIndex", "0");
		ans.put("DateIndex", "1");
		if (action == 44332) {
			ans.put("PriceIndex", "2");
		} else {
			ans.put("BuyIndex", "2");
			ans.put("SellIndex", "3");
		}
		return true;
	}

	private static void byHour(Market.Stock s, TztNetWork.Response ans) {
		String[] hours = { "9:30-10:30", "10:30-11:30", "13:00-14:00", "14:00-15:00" };
		List<String> rows = new ArrayList<String>();
		for (int h = 0; h < hours.length; h++) {
			long in = 0;
			long out = 0;
			for (int i = h * 60 + 1; i <= h * 60 + 60; i++) {
				long amount = s.minutePrice[i] * s.minuteVolume[i] / 1000;
				if (s.minutePrice[i] > s.minutePrice[i - 1]) {
					in += amount;
				} else if (s.minutePrice[i] < s.minutePrice[i - 1]) {
					out += amount;
				}
			}
			rows.add(Answers.row(s.code, hours[h], Answers.yuan(in / 10), Answers.yuan(out / 10)));
		}
		ans.put("Grid", Answers.grid(Answers.row("股票代码", "时间段", "买入金额(万)", "卖出金额(万)"), rows));
		ans.put("StockCodeIndex", "0");
		ans.put("TimeIndex", "1");
		ans.put("BuyIndex", "2");
		ans.put("SellIndex", "3");
	}

	/** The share of today's amount in minutes of twice the average minute's amount or more. */
	private static double largeShare(Market.Stock s) {
		long total = 0;
		for (int i = 0; i < Market.MINUTES; i++) {
			total += s.minutePrice[i] * s.minuteVolume[i] / 100;
		}
		long average = Math.max(1, total / Market.MINUTES);
		long large = 0;
		for (int i = 0; i < Market.MINUTES; i++) {
			long amount = s.minutePrice[i] * s.minuteVolume[i] / 100;
			if (amount >= 2 * average) {
				large += amount;
			}
		}
		return total == 0 ? 0 : large / (double) total;
	}
}
