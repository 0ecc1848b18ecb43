// Part of the broker-server stand-in (see BrokerServer): the quote server's menu (action 20190),
// the rows of quotemenu.txt beside this file.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * The quote menu that the start (HeadPage through HqMenuView) and the menu pages ask for: Grid
 * its rows (code|parent|title|action|action data|sort|source row|child rows|shown|), BankIndent
 * its version and Volume the check value of the rows sent, both of which the app keeps and sends
 * back (BankIndent, Volume). A list row is offered only when a market it names holds stocks in
 * market.txt, a sector row (20199) when market.txt holds its index; a top level row when it or
 * one of its rows is offered. A client that holds this version with this check value gets no
 * Grid, and keeps its own copy.
 */
final class QuoteMenu {
	private final BrokerServer server;
	private final String version;
	private final List<String[]> rows = new ArrayList<String[]>();

	QuoteMenu(BrokerServer server) {
		this.server = server;
		String text;
		try {
			text = BrokerServer.readData("quotemenu.txt");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String v = "";
		for (String line : text.split("\r?\n")) {
			if (line.startsWith("#") || line.trim().length() == 0) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			if (f[0].equals("V")) {
				v = f[1];
			} else {
				rows.add(f);
			}
		}
		version = v;
	}

	boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action != 20190) {
			return false;
		}
		StringBuilder grid = new StringBuilder();
		for (String[] r : rows) {
			if (offered(r)) {
				grid.append(String.join("|", r)).append("|\r\n");
			}
		}
		CRC32 crc = new CRC32();
		crc.update(grid.toString().getBytes(StandardCharsets.UTF_8));
		String check = Long.toHexString(crc.getValue()).toUpperCase();
		ans.put("BankIndent", version);
		ans.put("Volume", check);
		if (!version.equals(req.getString("BankIndent", "")) || !check.equals(req.getString("Volume", ""))) {
			ans.put("Grid", grid.toString());
		}
		return true;
	}

	private boolean offered(String[] row) {
		if (row[3].equals("20199")) {
			return server.market.find(row[4]) != null;
		}
		if (holdsStocks(row[4])) {
			return true;
		}
		for (String[] child : rows) {
			if (child[1].equals(row[0]) && holdsStocks(child[4])) {
				return true;
			}
		}
		return false;
	}

	/** Whether a market of the list (hex market types, comma separated) holds a stock. */
	private boolean holdsStocks(String markets) {
		for (String m : markets.split(",")) {
			for (Market.Stock s : server.market.stocks.values()) {
				if (m.trim().length() > 0 && s.type == Integer.parseInt(m.trim(), 16)) {
					return true;
				}
			}
		}
		return false;
	}
}
