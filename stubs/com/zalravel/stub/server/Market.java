// Part of the broker-server stand-in (see BrokerServer): the quote server's work.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Quotes (action 43), the day's trend (20109), its ticks (44) and volume by price (35), K-lines by period (64), stock
 * search (32), the hot list (20191), a sector's list (20199), the index bar (20401) and the version check (2), from the
 * stocks of market.txt.
 * Prices are held in thousandths of a yuan; the minute line of the day runs through the
 * file's anchor prices.
 */
final class Market {
	/** 09:30-11:30 and 13:00-15:00: 241 minute points. */
	static final int MINUTES = 241;
	static final int SCALE = 3;
	static final int DECIMALS = 2;

	static final class Stock {
		String code;
		String name;
		int type;
		long prevClose;
		long open;
		long high;
		long low;
		long last;
		long volume;
		long amount;
		final long[] minutePrice = new long[MINUTES];
		final long[] minuteVolume = new long[MINUTES];
		final List<long[]> days = new ArrayList<long[]>(); // date, open, high, low, close, volume

		/** Limit up and down: 10% around the previous close. */
		long limitUp() {
			return Math.round(prevClose * 1.1 / 10) * 10;
		}

		long limitDown() {
			return Math.round(prevClose * 0.9 / 10) * 10;
		}

		long changePercentHundredths() {
			return prevClose == 0 ? 0 : (last - prevClose) * 10000 / prevClose;
		}
	}

	final Map<String, Stock> stocks = new LinkedHashMap<String, Stock>();
	final int today;

	Market(String text) {
		Map<String, String> anchors = new LinkedHashMap<String, String>();
		int lastDay = 0;
		for (String[] f : Answers.records(text)) {
			if (f[0].equals("S")) {
				Stock s = new Stock();
				s.code = f[1];
				s.name = f[2];
				s.type = Integer.parseInt(f[3]);
				s.prevClose = Answers.milli(f[4]);
				s.open = Answers.milli(f[5]);
				s.high = Answers.milli(f[6]);
				s.low = Answers.milli(f[7]);
				s.last = Answers.milli(f[8]);
				s.volume = Long.parseLong(f[9]);
				s.amount = Long.parseLong(f[10]);
				stocks.put(s.code, s);
			} else if (f[0].equals("T")) {
				anchors.put(f[1], f[2]);
			} else if (f[0].equals("K")) {
				int date = Integer.parseInt(f[2]);
				lastDay = Math.max(lastDay, date);
				stocks.get(f[1]).days.add(new long[] { date, Answers.milli(f[3]), Answers.milli(f[4]),
						Answers.milli(f[5]), Answers.milli(f[6]), Long.parseLong(f[7]) });
			}
		}
		today = nextWorkday(lastDay);
		for (Stock s : stocks.values()) {
			drawMinutes(s, anchors.get(s.code));
		}
	}

	private static int nextWorkday(int yyyymmdd) {
		java.time.LocalDate d = java.time.LocalDate.of(yyyymmdd / 10000, yyyymmdd / 100 % 100, yyyymmdd % 100);
		do {
			d = d.plusDays(1);
		} while (d.getDayOfWeek().getValue() > 5);
		return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
	}

	/** The minute index of "HH:MM" in the session (0 = 09:30, 240 = 15:00). */
	static int minuteIndex(String hhmm) {
		int h = Integer.parseInt(hhmm.substring(0, 2));
		int m = Integer.parseInt(hhmm.substring(3, 5));
		int t = h * 60 + m;
		return t <= 11 * 60 + 30 ? t - (9 * 60 + 30) : 120 + t - 13 * 60;
	}

	/** hour * 100 + minute of a minute index. */
	static int minuteTime(int index) {
		int t = index <= 120 ? 9 * 60 + 30 + index : 13 * 60 + index - 120;
		return t / 60 * 100 + t % 60;
	}

	/**
	 * The price line through the anchors (straight between them), and the day's volume spread
	 * over the minutes, heavier after the open and before the close.
	 */
	private static void drawMinutes(Stock s, String anchorText) {
		List<int[]> pts = new ArrayList<int[]>();
		if (anchorText != null) {
			for (String a : anchorText.trim().split(" ")) {
				String[] kv = a.split("=");
				pts.add(new int[] { minuteIndex(kv[0]), (int) Answers.milli(kv[1]) });
			}
		}
		if (pts.isEmpty()) {
			pts.add(new int[] { 0, (int) s.open });
		}
		if (pts.get(pts.size() - 1)[0] < MINUTES - 1) {
			pts.add(new int[] { MINUTES - 1, (int) s.last });
		}
		int k = 0;
		for (int i = 0; i < MINUTES; i++) {
			while (k < pts.size() - 1 && pts.get(k + 1)[0] < i) {
				k++;
			}
			int[] a = pts.get(k);
			int[] b = pts.get(Math.min(k + 1, pts.size() - 1));
			long p = b[0] == a[0] ? a[1] : a[1] + (long) (b[1] - a[1]) * (i - a[0]) / (b[0] - a[0]);
			s.minutePrice[i] = Math.max(s.low, Math.min(s.high, p / 10 * 10));
		}
		double[] w = new double[MINUTES];
		double sum = 0;
		for (int i = 0; i < MINUTES; i++) {
			w[i] = 1 + 2 * Math.exp(-i / 20.0) + Math.exp(-(MINUTES - 1 - i) / 20.0);
			sum += w[i];
		}
		long given = 0;
		for (int i = 0; i < MINUTES; i++) {
			s.minuteVolume[i] = (long) (s.volume * w[i] / sum) / 100 * 100;
			given += s.minuteVolume[i];
		}
		s.minuteVolume[MINUTES - 1] += s.volume - given;
	}

	Stock find(String code) {
		if (code == null) {
			return null;
		}
		code = code.trim();
		Stock s = stocks.get(code);
		if (s == null && code.length() > 6) {
			s = stocks.get(code.substring(code.length() - 6));
		}
		if (s == null && code.startsWith("H")) {
			s = stocks.get(code.substring(1)); // an HK code as the HK order pages send it
		}
		return s;
	}

	/** Codes starting with the key, then names or codes containing it. */
	List<Stock> search(String key) {
		List<Stock> found = new ArrayList<Stock>();
		String k = key == null ? "" : key.trim().toUpperCase(Locale.ROOT);
		if (k.length() == 0) {
			return found;
		}
		for (Stock s : stocks.values()) {
			if (s.code.startsWith(k)) {
				found.add(s);
			}
		}
		for (Stock s : stocks.values()) {
			if (!found.contains(s) && (s.name.contains(key.trim()) || s.code.contains(k))) {
				found.add(s);
			}
		}
		return found;
	}

	boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		switch (action) {
		case 2:
			// version check: this server knows no newer version, so no UpdateSign is sent
			ans.put("ErrorMessage", "已是最新版本");
			return true;
		case 32:
			searchAnswer(req, ans);
			return true;
		case 20116:
		case 20117:
		case 20118:
			Monitor.answer(this, action, req, ans);
			return true;
		case 44330:
			Monitor.flowShares(this, req, ans);
			quoteAlong(find(req.getString("StockCode", "")), req, ans);
			return true;
		case 20191:
			hotList(req, ans);
			return true;
		case 20199:
			sectorList(req, ans);
			return true;
		case 20401:
			indexBar(req, ans);
			return true;
		case 60:
			listQuotes(req, ans);
			return true;
		case 43:
		case 20109:
		case 44:
		case 35:
		case 64:
			// the quote's page names it by StockCode, the header of the landscape trend by Grid "code|type"
			Stock s = find(req.getString("StockCode", req.getString("Grid", "").split("\\|")[0]));
			if (s == null) {
				Answers.fail(ans, -1, "证券代码不存在");
				return true;
			}
			ans.put("StockCode", s.code);
			ans.put("NewMarketNo", String.valueOf(s.type));
			ans.put("stocktype", String.valueOf(s.type));
			if (action == 43) {
				quote(s, ans);
			} else if (action == 20109) {
				trend(s, req, ans);
				quoteAlong(s, req, ans);
			} else if (action == 44) {
				ticks(s, req, ans);
			} else if (action == 35) {
				volumeByPrice(s, ans);
			} else {
				kline(s, req, ans);
			}
			return true;
		default:
			return false;
		}
	}

	/** BinData "0|name|Base64(record)|": the full quote record of QuotePanelForm. */
	void quote(Stock s, TztNetWork.Response ans) {
		long tick = 10;
		long lot = Math.max(100, s.volume / 2000 / 100 * 100);
		Answers.Bin b = new Answers.Bin();
		if (s.type == 4352 || s.type == 4608) {
			indexRecord(s, b);
		} else {
			// the record's kind (the market's high byte, not a group code, so the full record is read) and the code
			b.put(s.type >> 8, 1).putAscii(s.code, 6);
			b.put(s.prevClose, 4).put(s.open, 4).put(s.high, 4).put(s.low, 4).put(s.last, 4);
			b.put(s.volume, 4).putFloat(s.amount);
			long[][] book = book(s, tick, lot);
			// 7-18: bid 1-3 and ask 1-3 (price, volume); 19-22: bid 4-5; 23-26: ask 4-5
			for (int i = 0; i < 3; i++) {
				b.put(book[0][i * 2], 4).put(book[0][i * 2 + 1], 4);
			}
			for (int i = 0; i < 3; i++) {
				b.put(book[1][i * 2], 4).put(book[1][i * 2 + 1], 4);
			}
			for (int i = 3; i < 5; i++) {
				b.put(book[0][i * 2], 4).put(book[0][i * 2 + 1], 4);
			}
			for (int i = 3; i < 5; i++) {
				b.put(book[1][i * 2], 4).put(book[1][i * 2 + 1], 4);
			}
			b.put(0, 4).put(s.minuteVolume[MINUTES - 1], 4);
			b.put(SCALE, 1).put(15, 1).put(0, 1);
			b.put(volumeRatio(s), 4);
		}
		byte[] record = b.bytes();
		// 43's record (StockQuoteForm, GridPanelView, CapitalFlowPage) ends with the inner and outer volume (内盘, 外盘)
		long inner = innerVolume(s);
		if (s.type != 4352 && s.type != 4608) {
			b.put(inner, 4).put(s.volume - inner, 4);
		}
		ans.put("BinData", ("0|" + s.name + "|" + Answers.base64(b.bytes()) + "|").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		ans.put("Title", s.name);
		ans.put("Price", Answers.yuan(s.last));
		// WTAccount: the record as AppState.parseResponse reads it: the block above with the limit
		// up and down (hundredths), and the day's average price (thousandths); change, change rate
		// (ten-thousandths), turnover and a reserve; the inner volume (InOutVolume, shares), time;
		// a 16-byte block; the optional blocks left empty
		Answers.Bin w = new Answers.Bin().put(record);
		if (s.type != 4352 && s.type != 4608) {
			w.put(s.limitUp() / 10, 4).put(s.limitDown() / 10, 4); // in hundredths, as the reader scales them (its volume decimals)
		}
		w.put(s.volume == 0 ? 0 : s.amount * 1000 / s.volume, 4);
		Answers.Bin b2 = new Answers.Bin().put(s.last - s.prevClose, 4).put(s.changePercentHundredths(), 4).put(0, 4).put(0, 4);
		// The time field is always 15:00 here, whatever the hour of the request, where a live
		// quote carries the time of its latest trade.
		ans.put("WTAccount", ("0|" + s.name + "|" + Answers.base64(w.bytes()) + "|" + Answers.base64(b2.bytes())
				+ "|" + inner + "|15:00||" + Answers.base64(new byte[16]) + "||||||").getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** The volume ratio (ten-thousandths): the day's volume against the average of the five days before. */
	private static long volumeRatio(Stock s) {
		long sum = 0;
		int n = Math.min(5, s.days.size());
		for (int i = s.days.size() - n; i < s.days.size(); i++) {
			sum += s.days.get(i)[5];
		}
		return sum == 0 ? 0 : s.volume * 10000 * n / sum;
	}

	/** The inner volume (内盘, shares): the minutes whose price fell, and half of those whose price held. */
	private static long innerVolume(Stock s) {
		// The inner volume here is estimated from the drawn minute line: a falling minute counts
		// in full and a flat one counts half. A live feed sums the trades actually dealt at the
		// bid.
		long inner = 0;
		for (int i = 0; i < MINUTES; i++) {
			long before = i == 0 ? s.prevClose : s.minutePrice[i - 1];
			inner += s.minutePrice[i] < before ? s.minuteVolume[i] : s.minutePrice[i] == before ? s.minuteVolume[i] / 2 : 0;
		}
		return inner;
	}

	/**
	 * An exchange's index (the app's group codes 4352, 4608) has the group record that
	 * AppState.parseResponse and StockQuoteForm read for it: the kind byte of its summary market
	 * (16 Shanghai, 32 Shenzhen, which fillQuoteFields takes for an index), the code, five prices,
	 * the lots, the amount in hundreds (a float the app multiplies by 10: tens of yuan), the exchange's stocks
	 * up and down, the bid and ask lots of their books, their count, and after the unused bytes
	 * the decimals and the time.
	 */
	private void indexRecord(Stock index, Answers.Bin b) {
		long up = 0, down = 0, count = 0, bid = 0, ask = 0;
		for (Stock s : stocks.values()) {
			if (s.type == index.type + 1) {
				long[][] book = book(s, 10, Math.max(100, s.volume / 2000 / 100 * 100));
				for (int i = 1; i < 10; i += 2) {
					bid += book[0][i] / 100;
					ask += book[1][i] / 100;
				}
				up += s.last > s.prevClose ? 1 : 0;
				down += s.last < s.prevClose ? 1 : 0;
				count++;
			}
		}
		b.put(index.type == 4352 ? 16 : 32, 1).putAscii(index.code, 6);
		b.put(index.prevClose, 4).put(index.open, 4).put(index.high, 4).put(index.low, 4).put(index.last, 4);
		b.put(index.volume / 100, 4).putFloat(index.amount / 100f);
		b.put(up, 2).put(down, 2).put(0, 2).put(bid, 4).put(ask, 4).put(0, 16).put(count, 2).put(0, 56);
		b.put(SCALE, 1).put(15, 1).put(0, 1);
	}

	/**
	 * A request that asks for the stock's quote along with its answer (AccountIndex above 0: the
	 * trend, the capital flow pages) gets it in WTAccount, and AccountIndex back.
	 */
	void quoteAlong(Stock s, TztNetWork.Response req, TztNetWork.Response ans) {
		if (s != null && req.getInt("AccountIndex", 0) > 0) {
			TztNetWork.Response q = new TztNetWork.Response();
			quote(s, q);
			ans.put("WTAccount", q.getBytes("WTAccount"));
			ans.put("AccountIndex", req.getString("AccountIndex"));
		}
	}

	/** Five bids below and five asks above the last price: {price, volume} pairs. */
	static long[][] book(Stock s, long tick, long lot) {
		// The book is made from the last price alone: bids start one tick below it and step down,
		// asks start at the last price and step up, and volumes run five lots down to one for the
		// bids and one up to five for the asks. A live quote feed instead reports the orders
		// actually resting at the exchange.
		long[][] book = new long[2][10];
		for (int i = 0; i < 5; i++) {
			book[0][i * 2] = s.last - tick * (i + 1);
			book[0][i * 2 + 1] = lot * (5 - i);
			book[1][i * 2] = s.last + tick * i;
			book[1][i * 2 + 1] = lot * (i + 1);
		}
		return book;
	}

	/** The "buysell" text of the order pages: total|b1|v|a1|v|prev|up|down|b2..b5|a2..a5|now|change%. */
	String buySell(Stock s) {
		long[][] book = book(s, 10, Math.max(100, s.volume / 2000 / 100 * 100));
		String[] f = new String[26];
		f[0] = String.valueOf(s.volume / 100);
		f[1] = Answers.yuan(book[0][0]);
		f[2] = String.valueOf(book[0][1] / 100);
		f[3] = Answers.yuan(book[1][0]);
		f[4] = String.valueOf(book[1][1] / 100);
		f[5] = Answers.yuan(s.prevClose);
		f[6] = Answers.yuan(s.limitUp());
		f[7] = Answers.yuan(s.limitDown());
		for (int i = 1; i < 5; i++) {
			f[8 + (i - 1) * 2] = Answers.yuan(book[0][i * 2]);
			f[9 + (i - 1) * 2] = String.valueOf(book[0][i * 2 + 1] / 100);
			f[16 + (i - 1) * 2] = Answers.yuan(book[1][i * 2]);
			f[17 + (i - 1) * 2] = String.valueOf(book[1][i * 2 + 1] / 100);
		}
		f[24] = String.valueOf(s.minuteVolume[MINUTES - 1] / 100);
		long c = s.changePercentHundredths();
		f[25] = (c < 0 ? "-" : "") + Math.abs(c) / 100 + "." + (Math.abs(c) % 100 < 10 ? "0" : "") + Math.abs(c) % 100 + "%";
		return Answers.row((Object[]) f);
	}

	/**
	 * The minute line from StartPos: ErrorNo is the number of points sent. BinData's block: the
	 * previous close, open, decimals, scale, the base (the day's low) that Grid's prices are
	 * counted from, total volume, high, a reset flag and a cost line; Grid holds price, average
	 * and volume for each point.
	 */
	void trend(Stock s, TztNetWork.Response req, TztNetWork.Response ans) {
		// a day before today when the history trend names one (BeginDate), else today
		String date = req.getString("BeginDate", "").trim();
		Stock past = pastDay(s, date);
		s = past != null ? past : s;
		int start = Math.max(0, Math.min(MINUTES, req.getInt("StartPos", 0)));
		long base = s.low;
		Answers.Bin head = new Answers.Bin();
		head.put(s.prevClose, 4).put(s.open, 4).put(DECIMALS, 1).put(SCALE, 1).put(base, 4)
				.put(s.volume, 8).put(s.high, 4).put(0, 1).put(0, 4);
		Answers.Bin grid = new Answers.Bin();
		long cumVol = 0;
		double cumAmount = 0;
		for (int i = 0; i < MINUTES; i++) {
			cumVol += s.minuteVolume[i];
			cumAmount += (double) s.minutePrice[i] * s.minuteVolume[i];
			if (i >= start) {
				long avg = cumVol == 0 ? s.minutePrice[i] : Math.round(cumAmount / cumVol);
				grid.put(s.minutePrice[i] - base, 4).put(Math.max(0, avg - base), 4).put(s.minuteVolume[i], 4);
			}
		}
		ans.put("ErrorNo", String.valueOf(MINUTES - start));
		ans.put("StartPos", String.valueOf(start));
		ans.put("MaxCount", String.valueOf(MINUTES));
		ans.put("BeginDate", "09:30|11:30|13:00|15:00|");
		ans.put("EndDate", today + "|");
		if (past != null) {
			ans.put("EndDate", date + "|");
		}
		ans.put("BinData", Answers.titled(s.name, head.bytes()));
		ans.put("Grid", Answers.base64(grid.bytes()));
	}

	/**
	 * A day before today of the stock's daily bars (the history trend's BeginDate, page 1603) as a
	 * stock of its own: that bar's prices and volume, the close of the bar before as the previous
	 * close, and a minute line from the open through the low and the high (the high first on a
	 * falling day) to the close; null for a date it has no bar of.
	 */
	private static Stock pastDay(Stock s, String date) {
		for (int i = 0; i < s.days.size(); i++) {
			long[] b = s.days.get(i);
			if (String.valueOf(b[0]).equals(date)) {
				Stock d = new Stock();
				d.code = s.code;
				d.name = s.name;
				d.type = s.type;
				d.prevClose = i > 0 ? s.days.get(i - 1)[4] : b[1];
				d.open = b[1];
				d.high = b[2];
				d.low = b[3];
				d.last = b[4];
				d.volume = b[5];
				boolean rising = b[4] >= b[1];
				drawMinutes(d, "09:30=" + Answers.yuan(b[1]) + " 10:30=" + Answers.yuan(rising ? b[3] : b[2]) + " 14:00="
						+ Answers.yuan(rising ? b[2] : b[3]) + " 15:00=" + Answers.yuan(b[4]));
				return d;
			}
		}
		return null;
	}

	/** The latest MaxCount minutes as ticks: time (hour, minute), price, volume and a buy/sell flag. */
	void ticks(Stock s, TztNetWork.Response req, TztNetWork.Response ans) {
		int max = req.getInt("MaxCount", 50);
		int from = Math.max(0, MINUTES - Math.max(1, max));
		Answers.Bin grid = new Answers.Bin();
		// Each tick is one minute point of the drawn line, so at most 241 come, where a live feed
		// sends each trade.
		for (int i = from; i < MINUTES; i++) {
			int t = minuteTime(i);
			long prev = i == 0 ? s.prevClose : s.minutePrice[i - 1];
			grid.put(t / 100, 1).put(t % 100, 1).put(s.minutePrice[i], 4).put(s.minuteVolume[i] / 100, 4)
					.put(s.minutePrice[i] >= prev ? 0 : 1, 1);
		}
		Answers.Bin head = new Answers.Bin().put(s.prevClose, 4).put(SCALE, 1);
		ans.put("ErrorNo", String.valueOf(MINUTES - from));
		ans.put("MaxCount", String.valueOf(MINUTES - from));
		ans.put("BinData", (s.name + "|" + Answers.base64(head.bytes()) + "|").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		ans.put("Grid", Answers.base64(grid.bytes()));
	}

	/**
	 * The day's volume by price (the detail page 1024): each price of the minute line with the
	 * shares dealt at it, lowest price first; BinData as the ticks' (name, previous close, scale).
	 */
	void volumeByPrice(Stock s, TztNetWork.Response ans) {
		java.util.TreeMap<Long, Long> byPrice = new java.util.TreeMap<Long, Long>();
		for (int i = 0; i < MINUTES; i++) {
			byPrice.merge(s.minutePrice[i], s.minuteVolume[i], Long::sum);
		}
		Answers.Bin grid = new Answers.Bin();
		for (Map.Entry<Long, Long> e : byPrice.entrySet()) {
			grid.put(e.getKey(), 4).put(e.getValue(), 4);
		}
		Answers.Bin head = new Answers.Bin().put(s.prevClose, 4).put(SCALE, 1);
		ans.put("ErrorNo", String.valueOf(byPrice.size()));
		ans.put("BinData", (s.name + "|" + Answers.base64(head.bytes()) + "|").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		ans.put("Grid", Answers.base64(grid.bytes()));
	}

	/**
	 * Bars of the period StockIndex (0 day, 5 week, 6 month; 1, 2, 3, 4 and 9 are 5, 15, 30, 60
	 * and 1 minutes of today), oldest first, ending StartPos bars before the newest, at most
	 * MaxCount of them. ErrorNo is the number of bars; each Grid record is date, open, high, low,
	 * close and volume.
	 */
	void kline(Stock s, TztNetWork.Response req, TztNetWork.Response ans) {
		List<long[]> bars = bars(s, req.getInt("StockIndex", 0));
		int startPos = Math.max(0, req.getInt("StartPos", 0));
		int max = req.getInt("MaxCount", 100);
		if (max <= 0) {
			max = 100;
		}
		int end = Math.max(0, bars.size() - startPos);
		int begin = Math.max(0, end - max);
		Answers.Bin grid = new Answers.Bin();
		long high = 0;
		for (int i = begin; i < end; i++) {
			long[] b = bars.get(i);
			grid.put(b[0], 4).put(b[1], 4).put(b[2], 4).put(b[3], 4).put(b[4], 4).put(b[5], 4);
			high = Math.max(high, b[2]);
		}
		Answers.Bin head = new Answers.Bin();
		head.put(DECIMALS, 1).put(SCALE, 1).put(high, 4).put(0, 4).put(today * 1000000L + 150000, 8)
				.put(0, 4).put(0, 4).put(0, 4).put(0, 4);
		ans.put("ErrorNo", String.valueOf(end - begin));
		ans.put("MaxCount", String.valueOf(bars.size()));
		ans.put("StartPos", String.valueOf(startPos));
		if (end > begin) {
			ans.put("BeginDate", String.valueOf(bars.get(begin)[0]));
			ans.put("EndDate", String.valueOf(bars.get(end - 1)[0]));
		}
		ans.put("BinData", Answers.titled(s.name, head.bytes()));
		ans.put("Grid", Answers.base64(grid.bytes()));
	}

	List<long[]> bars(Stock s, int period) {
		List<long[]> days = new ArrayList<long[]>(s.days);
		days.add(new long[] { today, s.open, s.high, s.low, s.last, s.volume });
		switch (period) {
		case 5:
			return group(days, 7);
		case 6:
			return group(days, 31);
		case 1:
			return minuteBars(s, 5);
		case 2:
			return minuteBars(s, 15);
		case 3:
			return minuteBars(s, 30);
		case 4:
			return minuteBars(s, 60);
		case 9:
			return minuteBars(s, 1);
		default:
			return days;
		}
	}

	/** Days grouped by week (7) or month (31); each bar carries the date of its last day. */
	private static List<long[]> group(List<long[]> days, int span) {
		List<long[]> out = new ArrayList<long[]>();
		long[] cur = null;
		long curKey = -1;
		for (long[] d : days) {
			long key = span == 31 ? d[0] / 100 : java.time.LocalDate.of((int) d[0] / 10000, (int) d[0] / 100 % 100,
					(int) d[0] % 100).toEpochDay() / 7;
			if (cur == null || key != curKey) {
				cur = d.clone();
				curKey = key;
				out.add(cur);
			} else {
				cur[0] = d[0];
				cur[2] = Math.max(cur[2], d[2]);
				cur[3] = Math.min(cur[3], d[3]);
				cur[4] = d[4];
				cur[5] += d[5];
			}
		}
		return out;
	}

	/** Today's minutes grouped by n; a bar's date is month, day, hour and minute (MMDDHHMM). */
	private List<long[]> minuteBars(Stock s, int n) {
		List<long[]> out = new ArrayList<long[]>();
		for (int i = 1; i < MINUTES; i += n) {
			int last = Math.min(MINUTES - 1, i + n - 1);
			long open = s.minutePrice[i - 1];
			long high = open;
			long low = open;
			long vol = 0;
			for (int k = i; k <= last; k++) {
				high = Math.max(high, s.minutePrice[k]);
				low = Math.min(low, s.minutePrice[k]);
				vol += s.minuteVolume[k];
			}
			out.add(new long[] { (today % 10000) * 10000L + minuteTime(last), open, high, low, s.minutePrice[last], vol });
		}
		return out;
	}

	/** BinData "code|name|" for each match and DeviceType its market types; ErrorNo the count. */
	void searchAnswer(TztNetWork.Response req, TztNetWork.Response ans) {
		List<Stock> found = search(req.getString("StockCode"));
		if (found.isEmpty()) {
			Answers.fail(ans, -1, "未找到匹配的证券");
			return;
		}
		StringBuilder bin = new StringBuilder();
		StringBuilder types = new StringBuilder();
		for (Stock s : found) {
			bin.append(s.code).append('|').append(s.name).append('|');
			types.append(s.type).append('|');
		}
		ans.put("ErrorNo", String.valueOf(found.size()));
		ans.put("BinData", bin.toString());
		ans.put("DeviceType", types.toString());
	}

	/**
	 * The stocks of the markets StockCode names (hex market codes such as 1101), by the column asked (byChange)
	 * (Directioin 1: highest first; the ranking list StockListView sends it as Direction), from
	 * StartPos (1 = first), MaxCount rows. ErrorNo counts the grid's lines with its header;
	 * Direction 2 says rows came, BinData colours each cell after two leading bytes (as 60's).
	 */
	void hotList(TztNetWork.Response req, TztNetWork.Response ans) {
		List<Integer> markets = new ArrayList<Integer>();
		for (String m : req.getString("StockCode", "").split(",")) {
			try {
				markets.add(Integer.parseInt(m.trim(), 16));
			} catch (NumberFormatException e) {
			}
		}
		List<Stock> list = new ArrayList<Stock>();
		for (Stock s : stocks.values()) {
			if (markets.isEmpty() || markets.contains(s.type)) {
				list.add(s);
			}
		}
		List<String> rows = new ArrayList<String>();
		StringBuilder types = new StringBuilder();
		Answers.Bin colours = new Answers.Bin().put(0, 2).put(255, 1).put(255, 1).put(255, 1).put(255, 1);
		for (Stock s : byChange(list, req)) {
			quoteRow(s, rows, types, colours);
		}
		if (rows.isEmpty()) {
			Answers.fail(ans, -1, "没有数据");
			return;
		}
		// the name first and the code last, as the lists take a stock from a row
		rankingAnswer(ans, Answers.row("名称", "最新", "涨幅", "代码"), rows, colours, types, 3);
	}

	/** A quote list's row of the stock (name, last, change %, code), its market type and its cells' colours. */
	private static void quoteRow(Stock s, List<String> rows, StringBuilder types, Answers.Bin colours) {
		long c = s.changePercentHundredths();
		rows.add(Answers.row(s.name, Answers.yuan(s.last), Answers.yuan(c * 10) + "%", s.code));
		types.append(s.type).append('|');
		int colour = c > 0 ? 224 : c < 0 ? 28 : 255;
		colours.put(255, 1).put(colour, 1).put(colour, 1).put(255, 1);
	}

	/**
	 * The list by the column AccountIndex names (the app's sort types: 2 lots, 7 code, 8 last price,
	 * else change), highest first (lowest first when Directioin, or Direction, is 0): StartPos (1 = first), MaxCount rows.
	 */
	private static List<Stock> byChange(List<Stock> list, TztNetWork.Response req) {
		int by = req.getInt("AccountIndex", 0);
		Collections.sort(list, by == 7 ? (a, b) -> b.code.compareTo(a.code) : java.util.Comparator.comparingLong(
				(Stock s) -> by == 2 ? s.volume : by == 8 ? s.last : s.changePercentHundredths()).reversed());
		if (req.getInt("Directioin", req.getInt("Direction", 1)) == 0) {
			Collections.reverse(list);
		}
		int from = Math.min(list.size(), Math.max(1, req.getInt("StartPos", 1)) - 1);
		return list.subList(from, Math.min(list.size(), from + req.getInt("MaxCount", 10)));
	}

	/** A ranking list's answer: ErrorNo counts the grid's lines with its header, Direction 2 says rows came. */
	private static void rankingAnswer(TztNetWork.Response ans, String header, List<String> rows, Answers.Bin colours,
			StringBuilder types, int codeIndex) {
		ans.put("ErrorNo", String.valueOf(rows.size() + 1));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("Grid", Answers.grid(header, rows));
		ans.put("Direction", "2");
		ans.put("BinData", Answers.base64(colours.bytes()));
		ans.put("DeviceType", types.toString());
		ans.put("StockNameIndex", String.valueOf(0));
		ans.put("StockCodeIndex", String.valueOf(codeIndex));
	}

	/**
	 * A sector's list (20199) for the index StockCode names: the index's own quote first (the
	 * list's fixed line: name, last, change %, change, lots, open, high, low, code), then the
	 * stocks of its exchange (the market type after the index's, as 0x1101 after 0x1100) in
	 * 20191's order, from StartPos, MaxCount rows; each cell coloured against the previous close.
	 */
	void sectorList(TztNetWork.Response req, TztNetWork.Response ans) {
		Stock index = find(req.getString("StockCode", ""));
		if (index == null) {
			Answers.fail(ans, -1, "没有数据");
			return;
		}
		List<Stock> list = new ArrayList<Stock>();
		for (Stock s : stocks.values()) {
			if (s.type == index.type + 1) {
				list.add(s);
			}
		}
		List<Stock> shown = new ArrayList<Stock>();
		shown.add(index);
		shown.addAll(byChange(list, req));
		List<String> rows = new ArrayList<String>();
		StringBuilder types = new StringBuilder();
		Answers.Bin colours = new Answers.Bin().put(0, 2);
		for (int i = 0; i < 9; i++) {
			colours.put(255, 1);
		}
		for (Stock s : shown) {
			long c = s.changePercentHundredths();
			rows.add(Answers.row(s.name, Answers.yuan(s.last), Answers.yuan(c * 10) + "%", Answers.yuan(s.last - s.prevClose),
					s.volume / 100, Answers.yuan(s.open), Answers.yuan(s.high), Answers.yuan(s.low), s.code));
			types.append(s.type).append('|');
			colours.put(255, 1);
			for (long p : new long[] { s.last, s.last, s.last }) {
				colours.put(p > s.prevClose ? 224 : p < s.prevClose ? 28 : 255, 1);
			}
			colours.put(255, 1);
			for (long p : new long[] { s.open, s.high, s.low }) {
				colours.put(p > s.prevClose ? 224 : p < s.prevClose ? 28 : 255, 1);
			}
			colours.put(255, 1);
		}
		rankingAnswer(ans, Answers.row("名称", "最新", "涨幅", "涨跌", "总手", "今开", "最高", "最低", "代码"), rows, colours,
				types, 8);
	}

	/** The index bar (20401): name, last, change and change % of each code of Grid, with their columns. */
	void indexBar(TztNetWork.Response req, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (String code : req.getString("Grid", "").split(",")) {
			Stock s = find(code);
			if (s != null && rows.size() < req.getInt("MaxCount", 10)) {
				rows.add(Answers.row(s.name, Answers.yuan(s.last), Answers.yuan(s.last - s.prevClose),
						Answers.yuan(s.changePercentHundredths() * 10) + "%", s.code));
			}
		}
		ans.put("Grid", Answers.grid(Answers.row("名称", "最新", "涨跌", "涨幅", "代码"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("StockNameIndex", "0");
		ans.put("NewPriceIndex", "1");
		ans.put("UpDownIndex", "2");
		ans.put("UpDownPIndex", "3");
		ans.put("StockCodeIndex", "4");
	}

	/**
	 * The quotes of the stocks that Grid lists ("code" or "code|type", comma separated), from
	 * StartPos, MaxCount rows: name, last, change and code, and BinData's colour of each cell
	 * (red up, green down, white else: 3 bits red, 3 green, 2 blue) after two leading bytes.
	 */
	void listQuotes(TztNetWork.Response req, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		StringBuilder types = new StringBuilder();
		Answers.Bin colours = new Answers.Bin().put(0, 2).put(255, 1).put(255, 1).put(255, 1).put(255, 1);
		String[] codes = req.getString("Grid", "").split(",");
		int from = Math.max(0, req.getInt("StartPos", 0));
		for (int i = from; i < codes.length && rows.size() < req.getInt("MaxCount", 100); i++) {
			Stock s = find(codes[i].split("\\|")[0]);
			if (s != null) {
				quoteRow(s, rows, types, colours);
			}
		}
		if (rows.isEmpty()) {
			Answers.fail(ans, -1, "没有数据");
			return;
		}
		ans.put("ErrorNo", String.valueOf(rows.size()));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("Grid", Answers.grid(Answers.row("名称", "最新", "涨幅", "代码"), rows));
		ans.put("BinData", Answers.base64(colours.bytes()));
		ans.put("DeviceType", types.toString());
		ans.put("StockNameIndex", "0");
		ans.put("PriceIndex", "1");
		ans.put("RateIndex", "2");
		ans.put("StockCodeIndex", "3");
	}
}
