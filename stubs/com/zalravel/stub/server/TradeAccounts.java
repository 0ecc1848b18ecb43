// Part of the broker-server stand-in (see BrokerServer): the trade account page's sites and account
// check (TradeAccountView, page 2051).
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade account page's requests: 200 lists the trade sites, one for each branch of the
 * accounts of accounts.txt (code|name; the page asks 201, Trading's, for the site's account types
 * and branches); 208 sets up a trade account: the branch (the page's
 * unnamed field), the account, its type and trade password are checked against accounts.txt; the
 * page then sends the user to the trade login.
 */
final class TradeAccounts {
	private final Trading trading;

	TradeAccounts(Trading trading) {
		this.trading = trading;
	}

	synchronized boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action == 200) {
			List<String> rows = new ArrayList<String>();
			for (Trading.Account a : trading.accounts.values()) {
				String row = Answers.row(a.branch, "营业部" + a.branch);
				if (!rows.contains(row)) {
					rows.add(row);
				}
			}
			ans.put("Grid", Answers.grid(null, rows));
			ans.put("MaxCount", String.valueOf(rows.size()));
			return true;
		}
		if (action != 208) {
			return false;
		}
		String account = req.getString("account", "").trim();
		String branch = req.getString("", "").trim();
		Trading.Account a = trading.accounts.get(account);
		if (a == null) {
			Answers.fail(ans, -1, "资金账号不存在");
		} else if (branch.length() > 0 && !branch.equals(a.branch)) {
			Answers.fail(ans, -1, "该账号不属于所选营业部");
		} else if (!"ZJACCOUNT".equalsIgnoreCase(req.getString("accounttype", "").trim())) {
			Answers.fail(ans, -1, "账户类型有误");
		} else if (!a.password.equals(req.getString("password", ""))) {
			Answers.fail(ans, -1, "交易密码错误");
		} else {
			ans.put("ErrorMessage", "交易账号" + account + "设置成功,请登录交易");
		}
		return true;
	}
}
