// Part of the broker-server stand-in (see BrokerServer): the info server's investment express.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.List;

/**
 * The investment express (投资快递, InfoListView 1150/1151) from express.txt. Action 41035 without a
 * menu_id answers the menu (bmenu 1), rows icon|key|title|update time|custom id|subscribed|kind|;
 * with the key of a kind 1 row the rows under it, as a menu (1150 opens such a row again with its
 * key and draws menu rows only); with the key of a group (kind 0) the group's reports (bmenu 0), rows
 * title|type id|key|file type|id|time|||. Both give their row count in ErrorNo, as the page reads it. Action 41033 subscribes
 * to a column (menu_id) or cancels its subscription, kept in memory. The push settings' receive
 * time (快递设置 1140): 41037 answers it (begindate, Enddate: hour and minutes, 800 for 8:00), 41034
 * sets it from BeginDate and EndDate, kept in memory.
 */
final class InfoExpress {
	/** title, key, column title, time, custom id, subscribed, kind */
	private final List<String[]> menu = new ArrayList<String[]>();
	/** column key, title, type id, key, file type, id, time */
	private final List<String[]> reports = new ArrayList<String[]>();
	private String begin = "800";
	private String end = "2000";

	InfoExpress(String text) {
		for (String line : text.split("\r?\n")) {
			if (line.startsWith("M|")) {
				menu.add(line.substring(2).split("\\|"));
			} else if (line.startsWith("I|")) {
				reports.add(line.substring(2).split("\\|"));
			}
		}
	}

	synchronized boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action == 41037) {
			ans.put("begindate", begin);
			ans.put("Enddate", end);
			return true;
		}
		if (action == 41034) {
			String from = req.getString("BeginDate", "").trim();
			String to = req.getString("EndDate", "").trim();
			if (!from.matches("\\d{3,4}") || !to.matches("\\d{3,4}") || Integer.parseInt(from) >= Integer.parseInt(to)) {
				Answers.fail(ans, -1, "接收时间有误");
				return true;
			}
			begin = from;
			end = to;
			ans.put("ErrorMessage", "接收快递时间已设为" + from.substring(0, from.length() - 2) + ":" + from.substring(from.length() - 2)
					+ "-" + to.substring(0, to.length() - 2) + ":" + to.substring(to.length() - 2));
			return true;
		}
		if (action != 41035 && action != 41033) {
			return false;
		}
		String key = req.getString("menu_id", "").trim();
		if (action == 41033) {
			for (String[] m : menu) {
				if (m[1].equals(key)) {
					m[5] = m[5].equals("1") ? "0" : "1";
					ans.put("ErrorMessage", (m[5].equals("1") ? "订阅" : "退订") + "“" + m[2] + "”成功");
					return true;
				}
			}
			Answers.fail(ans, -1, "该栏目不存在");
			return true;
		}
		List<String> rows = new ArrayList<String>();
		for (String[] m : menu) {
			if ((m.length > 7 ? m[7] : "").equals(key)) {
				rows.add(Answers.row((Object[]) java.util.Arrays.copyOf(m, 7)));
			}
		}
		boolean isMenu = !rows.isEmpty() || key.length() == 0;
		if (!isMenu) {
			for (String[] r : reports) {
				if (r[0].equals(key)) {
					rows.add(Answers.row(r[1], r[2], r[3], r[4], r[5], r[6], "", ""));
				}
			}
			if (rows.isEmpty()) {
				Answers.fail(ans, -1, "该资讯栏目下没有资讯信息!");
				return true;
			}
		}
		ans.put("bmenu", isMenu ? "1" : "0");
		ans.put("ErrorNo", String.valueOf(rows.size()));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("Grid", Answers.grid(null, rows));
		return true;
	}
}
