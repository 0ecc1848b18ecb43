// Part of the broker-server stand-in (see BrokerServer): the info server's menus, card service and
// customer service rows.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Action 80 of the info server, from info.txt: with a card number (cardNumber of the card login
 * page 1212, card_no of 1213) it opens the card service when the card's password matches and the
 * two phone numbers agree; else it answers the menu whose key HsString names (-1 the top one) as a
 * list (Direction 1) of rows key|title|type|the fields of an item's form|. Actions 221 and 222 (the
 * customer service page 1545) answer the service's rows key|title|type| from info.txt.
 */
final class InfoDesk {
	private final Map<String, List<String>> menus = new LinkedHashMap<String, List<String>>();
	private final Map<String, String> cards = new LinkedHashMap<String, String>();
	private final List<String> service = new ArrayList<String>();

	InfoDesk(String text) {
		for (String line : text.split("\r?\n")) {
			if (line.startsWith("M|")) {
				String[] f = line.split("\\|", 3);
				menus.computeIfAbsent(f[1], k -> new ArrayList<String>()).add(f[2]);
			} else if (line.startsWith("K|")) {
				String[] f = line.split("\\|");
				cards.put(f[1], f[2]);
			} else if (line.startsWith("S|")) {
				service.add(line.substring(2));
			}
		}
	}

	boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action == 221 || action == 222) {
			ans.put("MaxCount", String.valueOf(service.size()));
			ans.put("Grid", Answers.grid(null, service));
			return true;
		}
		if (action != 80) {
			return false;
		}
		String card = req.getString("cardNumber", req.getString("card_no", "")).trim();
		if (card.length() > 0) {
			String password = req.getString("cardPwd", req.getString("pin", ""));
			String phone = req.getString("mobile_tel", "").trim();
			if (!password.equals(cards.get(card))) {
				Answers.fail(ans, -1, "卡号或密码错误");
			} else if (!phone.matches("1\\d{10}") || !phone.equals(req.getString("mobile_tel1", "").trim())) {
				Answers.fail(ans, -1, "手机号码有误");
			} else {
				ans.put("Grid", "卡号" + card + "已开通,手机号码" + phone);
			}
			return true;
		}
		List<String> rows = menus.get(req.getString("HsString", "-1").trim());
		if (rows == null) {
			Answers.fail(ans, -1, "该资讯栏目下没有资讯信息!");
			return true;
		}
		ans.put("Direction", "1");
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("Grid", Answers.grid(null, rows));
		return true;
	}
}
