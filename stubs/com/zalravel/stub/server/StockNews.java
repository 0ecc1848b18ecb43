// Part of the broker-server stand-in (see BrokerServer): the info server's news of a stock.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.List;

/**
 * Action 45027, the news list of a stock (the stock's info page, 1021), from news.txt: the items
 * of StockCode from StartPos (1 the first) on, at most MaxCount, each row its key|title|date|
 * source|stock code|. Action 45029 on the key (HsString) of such an item: with Title 1 the list of
 * its titles (MenuListPage, 1022), rows key|title|date|source|stock code|; with Title 0 the text
 * of the title of that key (ArticleLayout), MaxCount the number of titles beside it.
 */
final class StockNews {
	private final List<String[]> items = new ArrayList<String[]>();
	/** The titles under an item: item key, key, title, date, source, text. */
	private final List<String[]> titles = new ArrayList<String[]>();

	StockNews(String text) {
		for (String line : text.split("\r?\n")) {
			if (line.startsWith("N|")) {
				items.add(line.split("\\|"));
			} else if (line.startsWith("T|")) {
				titles.add(line.substring(2).split("\\|"));
			}
		}
	}

	boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action == 45029) {
			titles(req, ans);
			return true;
		}
		if (action != 45027) {
			return false;
		}
		String code = req.getString("StockCode", "").trim();
		List<String> rows = new ArrayList<String>();
		for (String[] n : items) {
			if (n[1].equals(code)) {
				rows.add(Answers.row(n[2], n[3], n[4], n[5], n[1]));
			}
		}
		if (rows.isEmpty()) {
			Answers.fail(ans, -1, "该股票暂无资讯");
			return true;
		}
		int start = (int) Math.max(1, Answers.number(req.getString("StartPos", "1")));
		int max = (int) Math.max(1, Answers.number(req.getString("MaxCount", "100")));
		List<String> page = rows.subList(Math.min(start - 1, rows.size()), Math.min(start - 1 + max, rows.size()));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("Grid", Answers.grid(null, page));
		return true;
	}

	private void titles(TztNetWork.Response req, TztNetWork.Response ans) {
		// the key is HsString's first line (a page may add "iphonekey=..." lines after it)
		String key = req.getString("HsString", "").trim().split("\r?\n")[0].trim();
		String code = req.getString("StockCode", "").trim();
		if ("0".equals(req.getString("Title", "0").trim())) {
			for (String[] t : titles) {
				if (t[1].equals(key)) {
					int count = 0;
					for (String[] u : titles) {
						count += u[0].equals(t[0]) ? 1 : 0;
					}
					ans.put("MaxCount", String.valueOf(count));
					ans.put("Grid", t[2] + "\r\n" + t[3] + "  " + t[4] + "\r\n" + t[5]);
					return;
				}
			}
			Answers.fail(ans, -1, "该资讯不存在");
			return;
		}
		List<String> rows = new ArrayList<String>();
		for (String[] t : titles) {
			if (t[0].equals(key)) {
				rows.add(Answers.row(t[1], t[2], t[3], t[4], code));
			}
		}
		if (rows.isEmpty()) {
			Answers.fail(ans, -1, "该资讯栏目下没有资讯信息!");
			return;
		}
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("Grid", Answers.grid(null, rows));
	}
}
