// Part of the broker-server stand-in (see BrokerServer): the usage log that the app uploads
// (ServerInfoPage, 41040).
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.List;

/**
 * 41040 uploads the functions the app has used (Grid, up to 1000 characters), with its Version,
 * an ImageUrl and the date it was sent: each upload is kept in memory with the phone that sent it
 * (MobileCode) and acknowledged with the count of the functions it names.
 */
public final class LogUploads {
	/** One upload: phone, version, date, the used functions' text. */
	private final List<String[]> uploads = new ArrayList<String[]>();

	synchronized boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action != 41040) {
			return false;
		}
		String grid = req.getString("Grid", "");
		uploads.add(new String[] { req.getString("MobileCode", "").trim(), req.getString("Version", "").trim(),
				req.getString("date", "").trim(), grid });
		int count = 0;
		for (String f : grid.split("[|,;\r\n]+")) {
			if (f.trim().length() > 0) {
				count++;
			}
		}
		ans.put("ErrorMessage", "日志已上传(" + count + "项)");
		return true;
	}

	/** The uploads received so far: phone, version, date, the used functions' text. */
	public synchronized List<String[]> received() {
		return new ArrayList<String[]>(uploads);
	}
}
