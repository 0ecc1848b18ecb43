// Part of the broker-server stand-in (see BrokerServer): the recommended ("green") software lists
// of pages 1285 and 1286.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 10124: the apps of one list (Direction 0 the first panel, 1 the second) from greensoft.txt, the
 * rows from StartPos (1 the first) on, at most MaxCount of them, each: number, list, name, size,
 * introduction, version, download address, home page; MaxCount answers how many the list holds.
 */
final class GreenSoft {
	boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action != 10124) {
			return false;
		}
		String direction = req.getString("Direction", "0").trim();
		long start = Math.max(1, Answers.number(req.getString("StartPos")));
		long max = Answers.number(req.getString("MaxCount"));
		List<String> all = new ArrayList<String>();
		try {
			for (String line : BrokerServer.readData("greensoft.txt").split("\r?\n")) {
				String[] f = line.split("\\|");
				if (line.startsWith("S|") && f[1].equals(direction)) {
					all.add(Answers.row(all.size() + 1, f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		List<String> rows = new ArrayList<String>();
		for (long i = start - 1; i < all.size() && (max <= 0 || rows.size() < max); i++) {
			rows.add(all.get((int) i));
		}
		ans.put("Grid", Answers.grid(null, rows));
		ans.put("MaxCount", String.valueOf(all.size()));
		return true;
	}
}
