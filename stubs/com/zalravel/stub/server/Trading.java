// Part of the broker-server stand-in (see BrokerServer): the trade server's work.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Trade login against the accounts of accounts.txt (a wrong password is refused; 201 gives the
 * login page's account types and branches, 209 logs out), then, for the
 * logged-in account: the pre-order query (150/151), orders (110) matched against the last price
 * (without a price: a listed money fund subscribed by amount; 641/642 its purchase and redemption),
 * cancels, entrusts (113, 152), deals (114, 115), positions (117), funds (116), bank transfers
 * and balance (126, 128, 194; 340, 345 and 346 of the multi-bank page; 194 also lists the secondary fund
 * accounts, between which 344 moves cash), and fund (mutual fund)
 * queries, purchases, redemptions and fixed investment plans (145,
 * 139/144, 140, 137, 132, 551), shareholder trading rights (122/441, 564/565), LOF split and merge
 * (632/633, 6001 the shares they may take), new stock subscriptions (5014, and 150/110 on a new stock's code), OTC
 * products (5216, 5210/5211; 5214 the held ones, 5212 redeemed). Money is held in thousandths of a yuan, all of it in memory.
 */
final class Trading {
	static final int SESSION_ERROR = -204007;

	static final class Account {
		String fundAccount;
		String password;
		String name;
		String branch;
		long cash;
		long frozen;
		final Map<Integer, String[]> holders = new LinkedHashMap<Integer, String[]>();
		final Map<String, long[]> positions = new LinkedHashMap<String, long[]>(); // qty, available, cost
		final Map<String, Bank> banks = new LinkedHashMap<String, Bank>();
		final Map<String, Long> fundShares = new LinkedHashMap<String, Long>();
		final List<Entrust> entrusts = new ArrayList<Entrust>();
		final List<Deal> deals = new ArrayList<Deal>();
		final List<String[]> transfers = new ArrayList<String[]>();
		final List<String[]> fundRequests = new ArrayList<String[]>();
		final Map<String, String> rights = new LinkedHashMap<String, String>(); // holder: trading rights held
		final Map<String, Long> otcShares = new LinkedHashMap<String, Long>(); // OTC product: shares
		final Map<String, Long> secondary = new LinkedHashMap<String, Long>(); // secondary fund account: cash
	}

	static final class Bank {
		String code;
		String name;
		String password;
		long balance;
	}

	static final class Entrust {
		int contract;
		int time;
		String code;
		String name;
		String direction;
		long price;
		long volume;
		long filled;
		String state;
		String holder;
		long frozenCash;

		boolean open() {
			return filled < volume && !"已撤".equals(state);
		}
	}

	static final class Deal {
		int number;
		int contract;
		int time;
		String code;
		String name;
		String direction;
		long price;
		long volume;
	}

	static final class Fund {
		String code;
		String name;
		String company;
		long netValue;
		String state;
	}

	private final Market market;
	private final Messages messages;
	/** The HK stock connect queries and orders (5100, 5101, 5112, 5102): set by BrokerServer. */
	HkConnect hk;
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Fund> funds = new LinkedHashMap<String, Fund>();
	/** New stocks open for subscription: code, name, market type, issue price (thousandths). */
	final Map<String, String[]> newStocks = new LinkedHashMap<String, String[]>();
	/** OTC products: code, name, end date, yield (%), net value. */
	final Map<String, String[]> otcProducts = new LinkedHashMap<String, String[]>();
	private final Map<String, Account> sessions = new LinkedHashMap<String, Account>();
	private Account lastLogin;
	private int nextContract = 1001;
	private int nextDeal = 5001;
	private int nextSerial = 9001;

	Trading(String text, Market market, Messages messages) {
		this.market = market;
		this.messages = messages;
		for (String[] f : Answers.records(text)) {
			switch (f[0]) {
			case "A": {
				Account a = new Account();
				a.fundAccount = f[1];
				a.password = f[2];
				a.name = f[3];
				a.branch = f[4];
				a.cash = Answers.milli(f[5]);
				accounts.put(a.fundAccount, a);
				break;
			}
			case "H":
				accounts.get(f[1]).holders.put(Integer.parseInt(f[2]), new String[] { f[3], f[4] });
				break;
			case "P":
				long qty = Long.parseLong(f[3]);
				accounts.get(f[1]).positions.put(f[2], new long[] { qty, qty, Answers.milli(f[4]) });
				break;
			case "B": {
				Bank b = new Bank();
				b.code = f[2];
				b.name = f[3];
				b.password = f[4];
				b.balance = Answers.milli(f[5]);
				accounts.get(f[1]).banks.put(b.code, b);
				break;
			}
			case "F": {
				Fund fd = new Fund();
				fd.code = f[1];
				fd.name = f[2];
				fd.company = f[3];
				fd.netValue = Answers.milli(f[4]);
				fd.state = f[5];
				funds.put(fd.code, fd);
				break;
			}
			case "G":
				accounts.get(f[1]).fundShares.put(f[2], Long.parseLong(f[3]));
				break;
			case "N":
				newStocks.put(f[1], new String[] { f[1], f[2], f[3], String.valueOf(Answers.milli(f[4])) });
				break;
			case "O":
				otcProducts.put(f[1], new String[] { f[1], f[2], f[3], f[4], f[5] });
				break;
			case "Q":
				accounts.get(f[1]).otcShares.put(f[2], Long.parseLong(f[3]));
				break;
			case "S":
				accounts.get(f[1]).secondary.put(f[2], Answers.milli(f[3]));
				break;
			default:
				break;
			}
		}
	}

	synchronized boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		switch (action) {
		case 100:
		case 101:
		case 104:
			login(req, ans);
			return true;
		case 201:
			// the login page's choices: account types and branches, each row code|name
			ans.put("accounttype", Answers.row("ZJACCOUNT", "资金账号") + "\r\n");
			ans.put("Grid", branches());
			return true;
		case 207:
			// the trade accounts this phone has logged in with before: none kept by this server
			ans.put("Grid", "");
			ans.put("MaxCount", "0");
			return true;
		case 209:
			logout(req, ans);
			return true;
		case 110:
		case 150:
		case 151:
		case 159:
		case 113:
		case 120:
		case 152:
		case 114:
		case 115:
		case 116:
		case 117:
		case 126:
		case 128:
		case 194:
		case 340:
		case 344:
		case 345:
		case 346:
		case 132:
		case 137:
		case 139:
		case 140:
		case 143:
		case 144:
		case 521:
		case 523:
		case 524:
		case 145:
		case 551:
		case 122:
		case 441:
		case 564:
		case 565:
		case 632:
		case 633:
		case 6001:
		case 5014:
		case 5210:
		case 5211:
		case 5216:
		case 5212:
		case 5214:
		case 5100:
		case 5101:
		case 5112:
		case 5102:
		case 428:
		case 429:
		case 641:
		case 642:
		case 400:
		case 112:
			break;
		default:
			return false;
		}
		Account a = session(req);
		if (a == null) {
			Answers.fail(ans, SESSION_ERROR, "交易登录已失效,请重新登录");
			return true;
		}
		switch (action) {
		case 112:
			changePassword(a, req, ans);
			break;
		case 110:
		case 400:
			// 400: the credit account's order (OrderEntryPanel 4001-4006), kept as the cash ones
			order(a, req, ans);
			break;
		case 641:
			subscribeByAmount(a, market.find(req.getString("StockCode")), req, ans);
			break;
		case 642:
			redeemListed(a, market.find(req.getString("StockCode")), req, ans);
			break;
		case 150:
		case 151:
		case 159:
			preOrder(a, action, req, ans);
			break;
		case 428:
		case 429:
			// the buy and sell pages' stock query of the phone configuration (OrderEntryPanel)
			preOrder(a, action == 429 ? 151 : 150, req, ans);
			break;
		case 113:
		case 120:
		case 152:
			if (cancelRequested(req) && !cancel(a, req, ans)) {
				break;
			}
			entrustList(a, action != 113, ans);
			break;
		case 114:
			dealList(a, 0, Integer.MAX_VALUE, ans);
			break;
		case 115:
			dealList(a, (int) Math.max(0, Answers.number(req.getString("BeginDate"))),
					(int) (Answers.number(req.getString("EndDate")) <= 0 ? Integer.MAX_VALUE
							: Answers.number(req.getString("EndDate"))), ans);
			break;
		case 116:
			fundsGrid(a, ans);
			break;
		case 117:
			positionsGrid(a, ans);
			break;
		case 126:
		case 345:
			bankTransfer(a, req, ans);
			break;
		case 340:
			bankAccounts(a, ans);
			break;
		case 344:
			fundMove(a, req, ans);
			break;
		case 128:
		case 346:
			bankBalance(a, req, ans);
			break;
		case 194:
		case 132:
			cashGrid(a, action == 194, ans);
			break;
		case 145:
			fundInfo(a, req, ans);
			break;
		case 139:
		case 144:
			fundPurchase(a, action, req, ans);
			break;
		case 140:
			fundRedeem(a, req, ans);
			break;
		case 137:
			fundHoldings(a, ans);
			break;
		case 143:
			fundConvert(a, req, ans);
			break;
		case 523:
			subscribeInfo(a, req, ans);
			break;
		case 521:
			subscribeOrder(a, req, ans);
			break;
		case 524:
			subscribeStocks(a, ans);
			break;
		case 551:
			fundPlan(a, req, ans);
			break;
		case 122:
		case 441:
			rightsList(a, ans);
			break;
		case 564:
		case 565:
			signRight(a, action == 564, req, ans);
			break;
		case 632:
		case 633:
			// an order naming its operation (DIRECTION 47 a split, 48 a merge: 4652/4653) is taken by it
			lofSplitMerge(a, req.getString("DIRECTION", "").isBlank() ? action == 632 : req.getString("DIRECTION").trim().equals("47"), req, ans);
			break;
		case 6001:
			lofAvailable(a, req, ans);
			break;
		case 5014:
			newStockList(ans);
			break;
		case 5216:
			otcList(req, ans);
			break;
		case 5210:
		case 5211:
			otcPurchase(a, action == 5210, req, ans);
			break;
		case 5212:
			otcRedeem(a, req, ans);
			break;
		case 5214:
			otcHeld(a, ans);
			break;
		case 5100:
		case 5101:
		case 5112:
		case 5102:
			hk.handle(a, available(a), action, req, ans);
			break;
		default:
			break;
		}
		return true;
	}

	/** The account of the request's Token; without one, that of the last login on this server. */
	Account session(TztNetWork.Response req) {
		String token = req.getString("Token", "");
		if (token.length() == 0) {
			return lastLogin;
		}
		return sessions.get(token);
	}

	private void login(TztNetWork.Response req, TztNetWork.Response ans) {
		String account = req.getString("account", "").trim();
		Account a = accounts.get(account);
		if (a == null) {
			Answers.fail(ans, -1, "资金账号不存在");
			return;
		}
		if (!a.password.equals(req.getString("password", ""))) {
			Answers.fail(ans, -1, "交易密码错误");
			return;
		}
		String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + a.fundAccount;
		sessions.put(token, a);
		lastLogin = a;
		ans.put("Token", token);
		ans.put("ErrorMessage", "登录成功");
		ans.put("fundaccount", a.fundAccount);
		ans.put("username", a.name);
		ans.put("khbranch", a.branch);
		// the login pages read this Grid as the account's banks by currency (bank code, bank name,
		// currency code, currency name; the passwords asked, 235: the bank's (3) into the
		// securities account, the fund password (2) out of it, the bank's (5) for the balance)
		List<String> rows = new ArrayList<String>();
		for (Bank b : a.banks.values()) {
			rows.add(Answers.row(b.code, b.name, "0", "人民币", a.fundAccount, "235"));
		}
		ans.put("Grid", Answers.grid(Answers.row("银行代码", "银行名称", "币种代码", "币种", "资金账号", "密码"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("passwordidentifyindex", "5");
	}

	private String branches() {
		StringBuilder sb = new StringBuilder();
		for (Account a : accounts.values()) {
			// code, name, whether the branch asks for a communication password (none here)
			String row = Answers.row(a.branch, "营业部" + a.branch, "0") + "\r\n";
			if (sb.indexOf(row) < 0) {
				sb.append(row);
			}
		}
		return sb.toString();
	}

	private void logout(TztNetWork.Response req, TztNetWork.Response ans) {
		Account a = session(req);
		sessions.values().remove(a);
		if (lastLogin == a) {
			lastLogin = null;
		}
		ans.put("ErrorMessage", a == null ? "当前没有账号登录" : "账号已退出");
	}

	private long available(Account a) {
		return a.cash - a.frozen;
	}

	/** Stock name, price, book, cash and the shareholder account with what it may buy or sell. */
	void preOrder(Account a, int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (newStocks.containsKey(req.getString("StockCode", "").trim())) {
			newStockPreOrder(a, newStocks.get(req.getString("StockCode", "").trim()), ans);
			return;
		}
		Market.Stock s = market.find(req.getString("StockCode"));
		if (s == null) {
			Answers.fail(ans, -1, "证券代码不存在");
			return;
		}
		String[] holder = a.holders.get(s.type);
		if (holder == null) {
			Answers.fail(ans, -1, "没有该市场的股东账号");
			return;
		}
		long price = Answers.milli(req.getString("Price"));
		if (price <= 0) {
			price = s.last;
		}
		long max;
		if (action == 151) {
			long[] p = a.positions.get(s.code);
			max = p == null ? 0 : p[1];
		} else {
			max = available(a) / price / 100 * 100;
		}
		ans.put("StockCode", s.code);
		ans.put("Title", s.name);
		ans.put("Price", Answers.yuan(s.last));
		ans.put("ContactID", Answers.yuan(s.last));
		ans.put("buysell", market.buySell(s));
		ans.put("Usable", Answers.yuan(available(a)));
		ans.put("NewMarketNo", String.valueOf(s.type));
		ans.put("Grid", Answers.grid(null, List.of(Answers.row(holder[0], holder[1], max))));
		ans.put("MaxCount", String.valueOf(1));
	}

	/**
	 * Checks an order (stock, account, direction, price inside the day's limits, a positive
	 * volume in lots of 100 for buys, enough cash or shares), freezes what it needs and matches
	 * it: a buy at or above the last price, or a sell at or below it, is dealt at the last price.
	 */
	private void order(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		if (newStocks.containsKey(req.getString("StockCode", "").trim())) {
			subscribe(a, newStocks.get(req.getString("StockCode", "").trim()), req, ans);
			return;
		}
		Market.Stock s = market.find(req.getString("StockCode"));
		if (s == null) {
			Answers.fail(ans, -1, "证券代码不存在");
			return;
		}
		String dir = req.getString("Direction", "").trim().toUpperCase();
		if (dir.equals("1")) {
			dir = "B";
		} else if (dir.equals("2")) {
			dir = "S";
		}
		if (!dir.equals("B") && !dir.equals("S")) {
			Answers.fail(ans, -1, "买卖方向有误");
			return;
		}
		String[] holder = a.holders.get(s.type);
		String wt = req.getString("WTAccount", "");
		if (holder == null || (wt.length() > 0 && !wt.equals(holder[0]))) {
			Answers.fail(ans, -1, "股东账号有误");
			return;
		}
		if (dir.equals("B") && req.getString("Price", "").trim().isEmpty()) {
			subscribeByAmount(a, s, req, ans);
			return;
		}
		long price = Answers.milli(req.getString("Price"));
		long volume = Answers.number(req.getString("Volume"));
		if (price <= 0) {
			Answers.fail(ans, -1, "委托价格有误");
			return;
		}
		if (price > s.limitUp() || price < s.limitDown()) {
			Answers.fail(ans, -1, "委托价格超出涨跌停限制(" + Answers.yuan(s.limitDown()) + "-" + Answers.yuan(s.limitUp()) + ")");
			return;
		}
		if (volume <= 0 || (dir.equals("B") && volume % 100 != 0)) {
			Answers.fail(ans, -1, "委托数量有误,买入数量须为100股的整数倍");
			return;
		}
		Entrust e = new Entrust();
		e.code = s.code;
		e.name = s.name;
		e.direction = dir;
		e.price = price;
		e.volume = volume;
		e.holder = holder[0];
		e.state = "已报";
		e.time = now();
		if (dir.equals("B")) {
			long need = price * volume;
			if (need > available(a)) {
				Answers.fail(ans, -1, "可用资金不足");
				return;
			}
			e.frozenCash = need;
			a.frozen += need;
		} else {
			long[] p = a.positions.get(s.code);
			if (p == null || p[1] < volume) {
				Answers.fail(ans, -1, "可卖数量不足");
				return;
			}
			p[1] -= volume;
		}
		e.contract = nextContract++;
		a.entrusts.add(e);
		if (dir.equals("B") ? price >= s.last : price <= s.last) {
			// The whole remaining volume is dealt at once at the last price, whatever the market
			// depth. On a real exchange an order trades against resting counter orders at their
			// prices, and it may fill in parts or stay open.
			fill(a, e, s.last);
		}
		ans.put("ContactID", String.valueOf(e.contract));
		ans.put("ErrorMessage", "委托已成功提交,合同号为:" + e.contract);
	}

	/**
	 * A listed money fund's subscription (110 without a price) or purchase (641): Volume yuan paid
	 * from the cash.
	 */
	private void subscribeByAmount(Account a, Market.Stock s, TztNetWork.Response req, TztNetWork.Response ans) {
		if (s == null) {
			Answers.fail(ans, -1, "基金代码不存在");
			return;
		}
		String kind = req.getString("Direction", "").trim().equals("B") ? "认购" : "申购";
		long money = Answers.milli(req.getString("Volume"));
		if (money <= 0 || money > available(a)) {
			Answers.fail(ans, -1, money <= 0 ? kind + "金额有误" : "可用资金不足");
			return;
		}
		a.cash -= money;
		int serial = nextSerial++;
		a.fundRequests.add(new String[] { String.valueOf(serial), s.code, kind, Answers.yuan(money) });
		ans.put("ErrorMessage", kind + s.name + Answers.yuan(money) + "元已受理,申请编号" + serial);
	}

	/** A listed money fund's redemption (642): Volume shares held, paid into the cash at the last price. */
	private void redeemListed(Account a, Market.Stock s, TztNetWork.Response req, TztNetWork.Response ans) {
		long[] p = s == null ? null : a.positions.get(s.code);
		long volume = Answers.number(req.getString("Volume"));
		if (p == null || volume <= 0 || volume > p[1]) {
			Answers.fail(ans, -1, p == null ? "没有该基金的份额" : "赎回份额有误,最多可赎回" + p[1] + "份");
			return;
		}
		p[0] -= volume;
		p[1] -= volume;
		a.cash += volume * s.last;
		int serial = nextSerial++;
		a.fundRequests.add(new String[] { String.valueOf(serial), s.code, "赎回", String.valueOf(volume) });
		ans.put("ErrorMessage", "赎回" + s.name + volume + "份已受理,申请编号" + serial);
	}

	private void fill(Account a, Entrust e, long price) {
		long vol = e.volume - e.filled;
		deal(a, e, price, vol);
		messages.add("成交回报", (e.direction.equals("B") ? "买入" : "卖出") + e.name + "(" + e.code + ")" + vol + "股,成交价"
				+ Answers.yuan(price) + "元,合同号" + e.contract, e.code);
	}

	/**
	 * Deals vol of the entrust at price: the deal is recorded, the cash and the position change, and
	 * a buy's frozen cash for those shares (all that is left of it once the entrust is filled) is
	 * released.
	 */
	void deal(Account a, Entrust e, long price, long vol) {
		e.filled += vol;
		e.state = e.filled >= e.volume ? "已成" : "部分成交";
		Deal d = new Deal();
		d.number = nextDeal++;
		d.contract = e.contract;
		d.time = now();
		d.code = e.code;
		d.name = e.name;
		d.direction = e.direction;
		d.price = price;
		d.volume = vol;
		a.deals.add(d);
		long[] p = a.positions.get(e.code);
		if (e.direction.equals("B")) {
			long released = e.filled >= e.volume ? e.frozenCash : e.price * vol;
			a.frozen -= released;
			e.frozenCash -= released;
			// Cash moves by exactly price times volume on both buys and sells, so no commission,
			// transfer fee or stamp duty is taken. A real broker deducts these on each deal.
			a.cash -= price * vol;
			if (p == null) {
				p = new long[] { 0, 0, 0 };
				a.positions.put(e.code, p);
			}
			// shares bought today can be sold from the next trading day on
			p[2] = (p[2] * p[0] + price * vol) / (p[0] + vol);
			p[0] += vol;
		} else {
			// The sale's proceeds go straight into cash, so they count as usable and can leave
			// through bankTransfer the same day. On the A-share market such proceeds may be used
			// to buy again at once, but they can only be withdrawn to the bank from the next
			// trading day.
			a.cash += price * vol;
			p[0] -= vol;
			if (p[0] == 0) {
				a.positions.remove(e.code);
			}
		}
	}

	/** A password change (112, the trade or fund password: the account keeps one): the old one checked, six digits new. */
	private void changePassword(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		String next = req.getString("NewPassword", "").trim();
		if (!a.password.equals(req.getString("password", ""))) {
			Answers.fail(ans, -1, "原密码错误");
		} else if (!next.matches("\\d{6}")) {
			Answers.fail(ans, -1, "新密码须为6位数字");
		} else {
			a.password = next;
			ans.put("ErrorMessage", "密码修改成功");
		}
	}

	private static boolean cancelRequested(TztNetWork.Response req) {
		return req.getString("ContactID", "").trim().length() > 0 || batch(req).indexOf(';') >= 0;
	}

	/** The ",account,contract;" batch text: CommBatchEntrustInfo in the 2013 protocol, else Hsstring. */
	private static String batch(TztNetWork.Response req) {
		return req.getString("CommBatchEntrustInfo", req.getString("Hsstring", ""));
	}

	/** Cancels the open entrust that ContactID (or the ",account,contract;" batch text) names. */
	private boolean cancel(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		String id = req.getString("ContactID", "").trim();
		if (id.length() == 0) {
			String[] batch = batch(req).replace(";", "").split(",");
			id = batch.length > 0 ? batch[batch.length - 1].trim() : "";
		}
		for (Entrust e : a.entrusts) {
			if (String.valueOf(e.contract).equals(id)) {
				if (!e.open()) {
					Answers.fail(ans, -1, "该委托已" + (e.filled >= e.volume ? "成交" : "撤销") + ",不能撤单");
					return false;
				}
				e.state = "已撤";
				if (e.direction.equals("B")) {
					a.frozen -= e.frozenCash;
				} else {
					a.positions.get(e.code)[1] += e.volume - e.filled;
				}
				e.frozenCash = 0;
				ans.put("ErrorMessage", "撤单成功,合同号" + e.contract);
				messages.add("撤单回报", "合同号" + e.contract + "的委托已撤销", e.code);
				return true;
			}
		}
		Answers.fail(ans, -1, "委托不存在");
		return false;
	}

	/** Today's entrusts, or only those still open (the cancel list). */
	private void entrustList(Account a, boolean openOnly, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (Entrust e : a.entrusts) {
			if (!openOnly || e.open()) {
				rows.add(Answers.row(time(e.time), e.code, e.name, e.direction.equals("B") ? "买入" : "卖出",
						Answers.yuan(e.price), e.volume, e.filled, e.state, e.contract, e.holder, market.today));
			}
		}
		ans.put("Grid", Answers.grid(Answers.row("委托时间", "证券代码", "证券名称", "买卖标志", "委托价格", "委托数量",
				"成交数量", "委托状态", "合同号", "股东账号", "委托日期"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("StockCodeIndex", String.valueOf(1));
		ans.put("StockIndex", String.valueOf(1));
		ans.put("StockNameIndex", String.valueOf(2));
		ans.put("PriceIndex", String.valueOf(4));
		ans.put("ContactIndex", String.valueOf(8));
		ans.put("AccountIndex", String.valueOf(9));
		ans.put("DateIndex", String.valueOf(10));
	}

	private void dealList(Account a, int from, int to, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		if (market.today >= from && market.today <= to) {
			for (Deal d : a.deals) {
				rows.add(Answers.row(time(d.time), d.code, d.name, d.direction.equals("B") ? "买入" : "卖出",
						Answers.yuan(d.price), d.volume, Answers.yuan(d.price * d.volume), d.contract, d.number, market.today));
			}
		}
		ans.put("Grid", Answers.grid(Answers.row("成交时间", "证券代码", "证券名称", "买卖标志", "成交价格", "成交数量",
				"成交金额", "合同号", "成交编号", "成交日期"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("StockCodeIndex", String.valueOf(1));
		ans.put("StockIndex", String.valueOf(1));
		ans.put("StockNameIndex", String.valueOf(2));
		ans.put("PriceIndex", String.valueOf(4));
		ans.put("ContactIndex", String.valueOf(7));
		ans.put("DateIndex", String.valueOf(9));
	}

	private long marketValue(Account a) {
		long sum = 0;
		for (Map.Entry<String, long[]> p : a.positions.entrySet()) {
			Market.Stock s = market.find(p.getKey());
			sum += (s == null ? p.getValue()[2] : s.last) * p.getValue()[0];
		}
		return sum;
	}

	private void fundsGrid(Account a, TztNetWork.Response ans) {
		long mv = marketValue(a);
		ans.put("Grid", Answers.grid(Answers.row("币种", "资金余额", "可用资金", "冻结资金", "股票市值", "总资产"),
				List.of(Answers.row("人民币", Answers.yuan(a.cash), Answers.yuan(available(a)), Answers.yuan(a.frozen),
						Answers.yuan(mv), Answers.yuan(a.cash + mv)))));
		ans.put("MaxCount", String.valueOf(1));
		ans.put("CurrencyIndex", String.valueOf(0));
		ans.put("USABLEINDEX", String.valueOf(2));
		ans.put("AvailableIndex", String.valueOf(2));
	}

	private void positionsGrid(Account a, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, long[]> e : a.positions.entrySet()) {
			Market.Stock s = market.find(e.getKey());
			long[] p = e.getValue();
			long last = s == null ? p[2] : s.last;
			String[] holder = s == null ? null : a.holders.get(s.type);
			rows.add(Answers.row(e.getKey(), s == null ? "" : s.name, p[0], p[1], Answers.yuan(p[2]), Answers.yuan(last),
					Answers.yuan(last * p[0]), Answers.yuan((last - p[2]) * p[0]), holder == null ? "" : holder[0]));
		}
		ans.put("Grid", Answers.grid(Answers.row("证券代码", "证券名称", "股票余额", "可卖数量", "成本价", "最新价", "市值",
				"浮动盈亏", "股东账号"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("StockIndex", String.valueOf(0));
		ans.put("StockCodeIndex", String.valueOf(0));
		ans.put("StockNameIndex", String.valueOf(1));
		ans.put("StockNumIndex", String.valueOf(2));
		ans.put("KYIndex", String.valueOf(3));
		ans.put("PriceIndex", String.valueOf(5));
		ans.put("AccountIndex", String.valueOf(8));
	}

	private Bank bank(Account a, TztNetWork.Response req) {
		Bank b = a.banks.get(req.getString("BankIndent", "").trim());
		if (b == null && a.banks.size() == 1 && req.getString("BankIndent", "").trim().length() == 0) {
			b = a.banks.values().iterator().next();
		}
		return b;
	}

	/**
	 * BankDirection 0 moves money from the bank (its password checked), 1 to it (the fund
	 * password, which is the trade password, checked); BankVolume is the amount.
	 */
	private void bankTransfer(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		Bank b = bank(a, req);
		if (b == null) {
			Answers.fail(ans, -1, "没有该银行的存管关系");
			return;
		}
		String dir = req.getString("BankDirection", "").trim();
		long amount = Answers.milli(req.getString("BankVolume"));
		if (amount <= 0) {
			Answers.fail(ans, -1, "转账金额有误");
			return;
		}
		if (dir.equals("0")) {
			if (!b.password.equals(req.getString("BankPassword", ""))) {
				Answers.fail(ans, -1, "银行密码错误");
				return;
			}
			if (amount > b.balance) {
				Answers.fail(ans, -1, "银行余额不足");
				return;
			}
			b.balance -= amount;
			a.cash += amount;
		} else if (dir.equals("1")) {
			if (!a.password.equals(req.getString("FetchPassword", ""))) {
				Answers.fail(ans, -1, "资金密码错误");
				return;
			}
			if (amount > available(a)) {
				Answers.fail(ans, -1, "可取资金不足");
				return;
			}
			a.cash -= amount;
			b.balance += amount;
		} else {
			Answers.fail(ans, -1, "转账方向有误");
			return;
		}
		int serial = nextSerial++;
		a.transfers.add(new String[] { String.valueOf(serial), b.code, dir, Answers.yuan(amount), time(now()) });
		ans.put("ErrorMessage", (dir.equals("0") ? "银行转证券" : "证券转银行") + Answers.yuan(amount) + "元成功,流水号" + serial);
	}

	/**
	 * The multi-bank transfer page's banks (340): a row for each bank of the account, with the
	 * passwords each direction asks for (2 the fund password out, 3 the bank password in) and the
	 * cash that may be taken out.
	 */
	private void bankAccounts(Account a, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (Bank b : a.banks.values()) {
			rows.add(Answers.row("人民币", "0", b.code, b.name, a.fundAccount, "23", Answers.yuan(available(a))));
		}
		ans.put("Grid", Answers.grid(Answers.row("币种", "币种代码", "银行代码", "银行名称", "资金账号", "密码", "可取金额"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("currencyindex", "0");
		ans.put("currencycodeindex", "1");
		ans.put("bankindex", "2");
		ans.put("banknameindex", "3");
		ans.put("fundaccountindex", "4");
		ans.put("passwordidentifyindex", "5");
		ans.put("usableindex", "6");
	}

	/**
	 * 资金调拨 (344): BankVolume moves from OUTFUNDACCOUNT to INFUNDACCOUNT, two of the account's fund
	 * accounts (the main one, the secondary ones), within the usable cash of the first.
	 */
	private void fundMove(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		String from = req.getString("OUTFUNDACCOUNT", "").trim();
		String to = req.getString("INFUNDACCOUNT", "").trim();
		boolean fromMain = from.equals(a.fundAccount);
		if ((!fromMain && !a.secondary.containsKey(from)) || (!to.equals(a.fundAccount) && !a.secondary.containsKey(to)) || from.equals(to)) {
			Answers.fail(ans, -1, "资金账号有误");
			return;
		}
		long amount = Answers.milli(req.getString("BankVolume"));
		if (amount <= 0) {
			Answers.fail(ans, -1, "转账金额有误");
			return;
		}
		if (amount > (fromMain ? available(a) : a.secondary.get(from))) {
			Answers.fail(ans, -1, "可用资金不足");
			return;
		}
		if (fromMain) {
			a.cash -= amount;
		} else {
			a.secondary.put(from, a.secondary.get(from) - amount);
		}
		if (to.equals(a.fundAccount)) {
			a.cash += amount;
		} else {
			a.secondary.put(to, a.secondary.get(to) + amount);
		}
		ans.put("ErrorMessage", "资金调拨" + Answers.yuan(amount) + "元成功,流水号" + nextSerial++);
	}

	private void bankBalance(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		Bank b = bank(a, req);
		if (b == null) {
			Answers.fail(ans, -1, "没有该银行的存管关系");
			return;
		}
		if (!b.password.equals(req.getString("BankPassword", ""))) {
			Answers.fail(ans, -1, "银行密码错误");
			return;
		}
		ans.put("ErrorMessage", b.name + "余额:" + Answers.yuan(b.balance) + "元");
		ans.put("BankVolume", Answers.yuan(b.balance));
	}

	/** The cash that may be used; with accounts (194) a row for each fund account, the main one first. */
	private void cashGrid(Account a, boolean accounts, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		rows.add(Answers.row("人民币", Answers.yuan(available(a)), "0", a.fundAccount));
		for (Map.Entry<String, Long> e : a.secondary.entrySet()) {
			if (accounts) {
				rows.add(Answers.row("人民币", Answers.yuan(e.getValue()), "0", e.getKey()));
			}
		}
		ans.put("Grid", Answers.grid(Answers.row("币种", "可用资金", "币种代码", "资金账号"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("fundaccountindex", String.valueOf(3));
		ans.put("currencyindex", String.valueOf(0));
		ans.put("usableindex", String.valueOf(1));
		ans.put("kyindex", String.valueOf(1));
		ans.put("ZJKYIndex", String.valueOf(1));
		ans.put("currencycodeindex", String.valueOf(2));
	}

	private void fundInfo(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		String code = req.getString("FUNDCODE", "").trim();
		List<String> rows = new ArrayList<String>();
		for (Fund f : funds.values()) {
			if (code.length() == 0 || f.code.equals(code)) {
				rows.add(Answers.row(f.code, f.name, f.company, Answers.yuan(f.netValue), f.state));
			}
		}
		if (rows.isEmpty()) {
			Answers.fail(ans, -1, "基金代码不存在");
			return;
		}
		ans.put("Grid", Answers.grid(Answers.row("基金代码", "基金名称", "基金公司", "基金净值", "基金状态"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("jjdmindex", String.valueOf(0));
		ans.put("jjmcindex", String.valueOf(1));
		ans.put("jjgsdm", String.valueOf(2));
		ans.put("priceindex", String.valueOf(3));
		ans.put("jjstateindex", String.valueOf(4));
		ans.put("Usable", Answers.yuan(available(a)));
	}

	/** Subscription (144) or purchase (139) of MONEY yuan of FUNDCODE, paid from the cash. */
	private void fundPurchase(Account a, int action, TztNetWork.Response req, TztNetWork.Response ans) {
		Fund f = funds.get(req.getString("FUNDCODE", "").trim());
		if (f == null) {
			Answers.fail(ans, -1, "基金代码不存在");
			return;
		}
		String company = req.getString("JJDJGSDM", "").trim();
		if (company.length() > 0 && !company.equals(f.company)) {
			Answers.fail(ans, -1, "基金公司代码有误");
			return;
		}
		long money = Answers.milli(req.getString("MONEY", req.getString("Price")));
		if (money <= 0) {
			Answers.fail(ans, -1, "申购金额有误");
			return;
		}
		if (money > available(a)) {
			Answers.fail(ans, -1, "可用资金不足");
			return;
		}
		a.cash -= money;
		// The shares are credited at once at the net value stored now. A real open-end fund
		// purchase is priced at the day's closing net value and confirmed only on a later day.
		long shares = money / f.netValue;
		a.fundShares.merge(f.code, shares, Long::sum);
		int serial = nextSerial++;
		a.fundRequests.add(new String[] { String.valueOf(serial), f.code, action == 144 ? "认购" : "申购", Answers.yuan(money) });
		ans.put("ErrorMessage", (action == 144 ? "认购" : "申购") + f.name + Answers.yuan(money) + "元已受理,申请编号" + serial);
	}

	/** Redemption of Price (or Volume) shares of FUNDCODE, paid into the cash at the net value. */
	private void fundRedeem(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		Fund f = funds.get(req.getString("FUNDCODE", "").trim());
		if (f == null) {
			Answers.fail(ans, -1, "基金代码不存在");
			return;
		}
		long shares = Answers.number(req.getString("Price", req.getString("Volume")));
		long held = a.fundShares.getOrDefault(f.code, 0L);
		if (shares <= 0 || shares > held) {
			Answers.fail(ans, -1, "可赎回份额不足");
			return;
		}
		a.fundShares.put(f.code, held - shares);
		// The redemption money reaches the cash, and becomes usable, at once at the stored net
		// value. A real open-end fund redemption is priced at the day's closing net value and paid
		// out some days later.
		a.cash += shares * f.netValue;
		int serial = nextSerial++;
		a.fundRequests.add(new String[] { String.valueOf(serial), f.code, "赎回", String.valueOf(shares) });
		ans.put("ErrorMessage", "赎回" + f.name + shares + "份已受理,申请编号" + serial);
	}

	/** Conversion (143) of Volume shares of OFUNDCODE into IFUNDCODE, at both funds' net values. */
	private void fundConvert(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		Fund out = funds.get(req.getString("OFUNDCODE", "").trim());
		Fund in = funds.get(req.getString("IFUNDCODE", "").trim());
		if (out == null || in == null) {
			Answers.fail(ans, -1, "基金代码不存在");
			return;
		}
		long shares = Answers.number(req.getString("Volume"));
		long held = a.fundShares.getOrDefault(out.code, 0L);
		if (shares <= 0 || shares > held) {
			Answers.fail(ans, -1, "可转换份额不足");
			return;
		}
		a.fundShares.put(out.code, held - shares);
		a.fundShares.merge(in.code, shares * out.netValue / in.netValue, Long::sum);
		int serial = nextSerial++;
		a.fundRequests.add(new String[] { String.valueOf(serial), out.code, "转换", String.valueOf(shares) });
		ans.put("ErrorMessage", "转换" + out.name + shares + "份为" + in.name + "已受理,申请编号" + serial);
	}

	/** A cash subscription's terms (523): FundCode's name and price, the shares the cash buys, the accounts. */
	private void subscribeInfo(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		Fund f = funds.get(req.getString("FundCode", "").trim());
		if (f == null) {
			Answers.fail(ans, -1, "基金代码不存在");
			return;
		}
		List<String> rows = new ArrayList<String>();
		for (String[] h : a.holders.values()) {
			rows.add(Answers.row(h[0], h[1]));
		}
		ans.put("FundCode", f.code);
		ans.put("FundName", f.name);
		ans.put("Price", Answers.yuan(f.netValue));
		ans.put("MinVolumn", "100");
		ans.put("MaxVolumn", String.valueOf(available(a) / f.netValue / 100 * 100));
		ans.put("Grid", Answers.grid(Answers.row("股东账号", "账号类型"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
	}

	/** A cash subscription (521) of Volume shares of FundCode at Price, paid from the cash into WTAccount. */
	private void subscribeOrder(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		Fund f = funds.get(req.getString("FundCode", "").trim());
		String holder = req.getString("WTAccount", "").trim();
		if (f == null) {
			Answers.fail(ans, -1, "基金代码不存在");
			return;
		}
		if (a.holders.values().stream().noneMatch(h -> h[0].equals(holder))) {
			Answers.fail(ans, -1, "股东账号有误");
			return;
		}
		long shares = Answers.number(req.getString("Volume"));
		Market.Stock paid = market.find(req.getString("StockCode", "").trim());
		if (paid != null) {
			long[] p = a.positions.get(paid.code);
			if (shares <= 0 || p == null || shares > p[1]) {
				Answers.fail(ans, -1, "可用股份不足");
				return;
			}
			p[0] -= shares;
			p[1] -= shares;
			a.fundShares.merge(f.code, shares * paid.last / f.netValue, Long::sum);
			int serial = nextSerial++;
			a.fundRequests.add(new String[] { String.valueOf(serial), f.code, "股票认购", String.valueOf(shares) });
			ans.put("ErrorMessage", "以" + paid.name + shares + "股认购" + f.name + "已受理,申请编号" + serial);
			return;
		}
		long money = shares * Answers.milli(req.getString("Price"));
		if (shares <= 0 || money <= 0) {
			Answers.fail(ans, -1, "认购数量有误");
			return;
		}
		if (money > available(a)) {
			Answers.fail(ans, -1, "可用资金不足");
			return;
		}
		a.cash -= money;
		a.fundShares.merge(f.code, shares, Long::sum);
		int serial = nextSerial++;
		a.fundRequests.add(new String[] { String.valueOf(serial), f.code, "认购", String.valueOf(shares) });
		ans.put("ErrorMessage", "认购" + f.name + shares + "份已受理,申请编号" + serial);
	}

	/** The held stocks a stock subscription may pay with (524): code, name, holder account, its type, usable shares. */
	private void subscribeStocks(Account a, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, long[]> p : a.positions.entrySet()) {
			Market.Stock s = market.find(p.getKey());
			String[] h = s == null ? null : a.holders.get(s.type);
			if (h != null && p.getValue()[1] > 0) {
				rows.add(Answers.row(s.code, s.name, h[0], h[1], p.getValue()[1]));
			}
		}
		ans.put("Grid", Answers.grid(Answers.row("证券代码", "证券名称", "股东账号", "账号类型", "可用数量"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("stockindex", "0");
		ans.put("stocknameindex", "1");
		ans.put("accountindex", "2");
		ans.put("marketindex", "3");
		ans.put("stocknumindex", "4");
	}

	/** A fixed investment plan (551): VOLUME yuan of FUNDCODE each period from BEGINDATE to ENDDATE. */
	private void fundPlan(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		Fund f = funds.get(req.getString("FUNDCODE", "").trim());
		if (f == null) {
			Answers.fail(ans, -1, "基金代码不存在");
			return;
		}
		long money = Answers.milli(req.getString("VOLUME"));
		long begin = Answers.number(req.getString("BEGINDATE"));
		long end = Answers.number(req.getString("ENDDATE"));
		if (money <= 0) {
			Answers.fail(ans, -1, "定投金额有误");
			return;
		}
		if (begin <= 0 || end < begin) {
			Answers.fail(ans, -1, "定投日期有误");
			return;
		}
		int serial = nextSerial++;
		a.fundRequests.add(new String[] { String.valueOf(serial), f.code, "定投", Answers.yuan(money) });
		ans.put("ErrorMessage", "定投" + f.name + "每期" + Answers.yuan(money) + "元已受理,申请编号" + serial);
	}

	private void fundHoldings(Account a, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, Long> e : a.fundShares.entrySet()) {
			Fund f = funds.get(e.getKey());
			rows.add(Answers.row(e.getKey(), f == null ? "" : f.name, e.getValue(), e.getValue(),
					f == null ? "" : Answers.yuan(f.netValue), f == null ? "" : Answers.yuan(f.netValue * e.getValue()),
					f == null ? "" : f.company));
		}
		ans.put("Grid", Answers.grid(Answers.row("基金代码", "基金名称", "基金份额", "可用份额", "基金净值", "基金市值", "基金公司"), rows));
		ans.put("PriceIndex", "4");
		ans.put("JJGSDM", "6");
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("jjdmindex", String.valueOf(0));
		ans.put("jjmcindex", String.valueOf(1));
		ans.put("jjkyindex", String.valueOf(3));
	}

	/** The shareholder accounts with the trading rights each holds (w risk warning, d delisting). */
	private void rightsList(Account a, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<Integer, String[]> h : a.holders.entrySet()) {
			rows.add(Answers.row(h.getKey() == 4353 ? "上海A股" : "深圳A股", h.getValue()[1], h.getValue()[0],
					a.rights.getOrDefault(h.getValue()[0], "0"))); // "0": none held
		}
		ans.put("Grid", Answers.grid(Answers.row("市场", "账号类型", "股东账号", "权限"), rows));
		ans.put("MaxCount", String.valueOf(rows.size() + 1));
		ans.put("MarketNameIndex", "0");
		ans.put("MarketIndex", "1");
		ans.put("AccountIndex", "2");
		ans.put("RightsIndex", "3");
	}

	/** Opens (564) or cancels (565) the right STOCKKIND (SHR: w, SHD/SZD: d) of WTACCOUNT. */
	private void signRight(Account a, boolean open, TztNetWork.Response req, TztNetWork.Response ans) {
		String holder = req.getString("WTACCOUNT", "").trim();
		if (a.holders.values().stream().noneMatch(h -> h[0].equals(holder))) {
			Answers.fail(ans, -1, "股东账号有误");
			return;
		}
		String kind = req.getString("STOCKKIND", "").trim().toUpperCase();
		String flag = kind.equals("SHR") ? "w" : kind.endsWith("D") ? "d" : "";
		if (flag.length() == 0) {
			Answers.fail(ans, -1, "权限类别有误");
			return;
		}
		String held = a.rights.getOrDefault(holder, "0").replace("0", "");
		if (open == held.contains(flag)) {
			Answers.fail(ans, -1, open ? "该权限已开通" : "该权限未开通");
			return;
		}
		held = open ? held + flag : held.replace(flag, "");
		a.rights.put(holder, held.length() == 0 ? "0" : held);
		ans.put("ErrorMessage", open ? "" : "取消成功");
	}

	/**
	 * A LOF fund's split (632, or DIRECTION 47) or merge (633, or DIRECTION 48) of Volume shares of StockCode from WTAccount: the
	 * shares are held back from the available ones until the fund company books the request.
	 */
	private void lofSplitMerge(Account a, boolean split, TztNetWork.Response req, TztNetWork.Response ans) {
		Market.Stock s = market.find(req.getString("StockCode"));
		if (s == null) {
			Answers.fail(ans, -1, "基金代码不存在");
			return;
		}
		String[] holder = a.holders.get(s.type);
		if (holder == null || !holder[0].equals(req.getString("WTAccount", "").trim())) {
			Answers.fail(ans, -1, "股东账号有误");
			return;
		}
		long volume = Answers.number(req.getString("Volume"));
		long[] p = a.positions.get(s.code);
		if (volume <= 0 || p == null || p[1] < volume) {
			Answers.fail(ans, -1, "可用份额不足");
			return;
		}
		p[1] -= volume;
		int serial = nextSerial++;
		a.fundRequests.add(new String[] { String.valueOf(serial), s.code, split ? "拆分" : "合并", String.valueOf(volume) });
		ans.put("ErrorMessage", (split ? "拆分" : "合并") + s.name + volume + "份已受理,申请编号" + serial);
	}

	/** The shares of StockCode that a split or merge may take (6001): its available position. */
	private void lofAvailable(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		long[] p = a.positions.get(req.getString("StockCode", "").trim());
		String available = String.valueOf(p == null ? 0 : p[1]);
		ans.put("Split_amount", available);
		ans.put("Merge_amount", available);
	}

	/** The new stocks open for subscription (5014). */
	private void newStockList(TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (String[] n : newStocks.values()) {
			rows.add(Answers.row(n[0], n[1], Answers.yuan(Long.parseLong(n[3]))));
		}
		ans.put("Grid", Answers.grid(Answers.row("申购代码", "申购名称", "发行价格"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("StockCodeIndex", "0");
		ans.put("StockNameIndex", "1");
	}

	/** Shares a new stock of its market is subscribed in: 1000 in Shanghai, 500 in Shenzhen. */
	private static long subscribeUnit(String[] n) {
		return n[2].equals("4353") ? 1000 : 500;
	}

	/** The subscription quota: one unit for every 10000 yuan of the market value held in its market. */
	private long quota(Account a, String[] n) {
		long value = 0;
		for (Map.Entry<String, long[]> p : a.positions.entrySet()) {
			Market.Stock s = market.find(p.getKey());
			if (s != null && String.valueOf(s.type).equals(n[2])) {
				value += s.last * p.getValue()[0];
			}
		}
		return value / 10000000L * subscribeUnit(n);
	}

	/** The pre-order answer for a new stock's code (150): name, issue price, quota, shareholder account. */
	private void newStockPreOrder(Account a, String[] n, TztNetWork.Response ans) {
		String[] holder = a.holders.get(Integer.parseInt(n[2]));
		if (holder == null) {
			Answers.fail(ans, -1, "没有该市场的股东账号");
			return;
		}
		ans.put("NewShares", "1");
		ans.put("StockCode", n[0]);
		ans.put("Title", n[1]);
		ans.put("Price", Answers.yuan(Long.parseLong(n[3])));
		ans.put("AvailableAmt", String.valueOf(quota(a, n)));
		ans.put("Grid", Answers.grid(Answers.row("股东账号", "账号类型", "可申购数量"),
				List.of(Answers.row(holder[0], holder[1], quota(a, n)))));
		ans.put("MaxCount", "1");
	}

	/** A subscription (110 on a new stock's code): at the issue price, in units, within the quota. */
	private void subscribe(Account a, String[] n, TztNetWork.Response req, TztNetWork.Response ans) {
		String[] holder = a.holders.get(Integer.parseInt(n[2]));
		if (holder == null || !holder[0].equals(req.getString("WTAccount", "").trim())) {
			Answers.fail(ans, -1, "股东账号有误");
			return;
		}
		if (Answers.milli(req.getString("Price")) != Long.parseLong(n[3])) {
			Answers.fail(ans, -1, "申购价格须为发行价" + Answers.yuan(Long.parseLong(n[3])));
			return;
		}
		long volume = Answers.number(req.getString("Volume"));
		if (volume <= 0 || volume % subscribeUnit(n) != 0) {
			Answers.fail(ans, -1, "申购数量须为" + subscribeUnit(n) + "股的整数倍");
			return;
		}
		if (volume > quota(a, n)) {
			Answers.fail(ans, -1, "申购数量超过申购额度" + quota(a, n));
			return;
		}
		Entrust e = new Entrust();
		e.code = n[0];
		e.name = n[1];
		e.direction = "B";
		e.price = Long.parseLong(n[3]);
		e.volume = volume;
		e.holder = holder[0];
		e.state = "已报";
		e.time = now();
		e.contract = nextContract++;
		a.entrusts.add(e);
		ans.put("ContactID", String.valueOf(e.contract));
		ans.put("ErrorMessage", "委托已成功提交,合同号为:" + e.contract);
	}

	/** The OTC products (5216), or the one StockCode names; rows without a header. */
	private void otcList(TztNetWork.Response req, TztNetWork.Response ans) {
		String code = req.getString("StockCode", "").trim();
		List<String> rows = new ArrayList<String>();
		for (String[] o : otcProducts.values()) {
			if (code.length() == 0 || o[0].equals(code)) {
				rows.add(Answers.row((Object[]) o));
			}
		}
		ans.put("Grid", Answers.grid(null, rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("JJDMIndex", "0");
		ans.put("JJMCIndex", "1");
		ans.put("EndDateIndex", "2");
		ans.put("YieldIndex", "3");
		ans.put("PriceIndex", "4");
	}

	/**
	 * Subscription (5210) or purchase (5211) of MONEY yuan of the OTC product FUNDCODE, paid from the
	 * cash; the answer carries the products, as 5216's (the page parses a list after the answer).
	 */
	private void otcPurchase(Account a, boolean subscription, TztNetWork.Response req, TztNetWork.Response ans) {
		String[] o = otcProducts.get(req.getString("FUNDCODE", "").trim());
		if (o == null) {
			Answers.fail(ans, -1, "产品代码不存在");
			return;
		}
		long money = Answers.milli(req.getString("MONEY"));
		if (money <= 0) {
			Answers.fail(ans, -1, "金额有误");
			return;
		}
		if (money > available(a)) {
			Answers.fail(ans, -1, "可用资金不足");
			return;
		}
		a.cash -= money;
		a.otcShares.merge(o[0], money / Answers.milli(o[4]), Long::sum);
		int serial = nextSerial++;
		String kind = subscription ? "认购" : "申购";
		a.fundRequests.add(new String[] { String.valueOf(serial), o[0], kind, Answers.yuan(money) });
		otcList(req, ans);
		ans.put("ErrorMessage", kind + o[1] + Answers.yuan(money) + "元已受理,申请编号" + serial);
	}

	/** The OTC products held (5214): code, name, shares; rows without a header. */
	private void otcHeld(Account a, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, Long> held : a.otcShares.entrySet()) {
			if (held.getValue() > 0) {
				rows.add(Answers.row(held.getKey(), otcProducts.get(held.getKey())[1], held.getValue()));
			}
		}
		ans.put("Grid", Answers.grid(null, rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("JJDMIndex", "0");
		ans.put("JJMCIndex", "1");
		ans.put("JJKYIndex", "2");
	}

	/**
	 * Redemption (5212) of VOLUME shares of the OTC product FUNDCODE at its net value, paid into the
	 * cash; the answer carries the products still held, as 5214's (the page reads it so).
	 */
	private void otcRedeem(Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		String[] o = otcProducts.get(req.getString("FUNDCODE", "").trim());
		if (o == null) {
			Answers.fail(ans, -1, "产品代码不存在");
			return;
		}
		long shares = Answers.number(req.getString("VOLUME"));
		long held = a.otcShares.getOrDefault(o[0], 0L);
		if (shares <= 0 || shares > held) {
			Answers.fail(ans, -1, "可赎回份额不足");
			return;
		}
		a.otcShares.put(o[0], held - shares);
		a.cash += shares * Answers.milli(o[4]);
		int serial = nextSerial++;
		a.fundRequests.add(new String[] { String.valueOf(serial), o[0], "赎回", String.valueOf(shares) });
		otcHeld(a, ans);
		ans.put("ErrorMessage", "赎回" + o[1] + shares + "份已受理,申请编号" + serial);
	}

	/** hhmmss now. */
	static int now() {
		java.time.LocalTime t = java.time.LocalTime.now();
		return t.getHour() * 10000 + t.getMinute() * 100 + t.getSecond();
	}

	private static String time(int hhmmss) {
		return String.format("%02d:%02d:%02d", hhmmss / 10000, hhmmss / 100 % 100, hhmmss % 100);
	}
}
