// Part of the broker-server stand-in (see BrokerServer): the trade server's fund redemption
// lookup, quoted repo orders and the cash products (现金增值) an account registers.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * For the logged-in account (Trading's login): 666 the held shares of a fund that may be
 * redeemed (FUNDCODE, from Trading's funds and holdings), 353 and 665 the funds that may be
 * subscribed and purchased (Trading's funds, one a row, no header: their readers take row 0 as a
 * fund); quoted repo (报价回购) from
 * funddesk.txt: 380 the products (one, StockCode, or all), 381 the cash that may buy them, 382 an
 * order of Volume yuan, checked against the product's least buy, trade unit, most one order,
 * quota left, the cash and, with Direction 1, its EndDate. The cash products of funddesk.txt
 * (money funds the idle cash is swept into): 145 a product's details with the usable cash (other
 * funds' 145 is Trading's), 539 the products an account may register, 530 those it registered
 * (at first those of funddesk.txt's G lines),
 * 533 a registration (SERVICEFLAG, the trigger amount BALANCE), 531 its change, 535 a withdrawal
 * booked for DEALDATE keeping BALANCE, 534 its cancel, 649 the amount registered; 570 the
 * products a contract may be opened for, 572 the contract opened. Money is in thousandths of a
 * yuan, in memory.
 */
final class FundDesk {
	private final Trading trading;
	private final Market market;
	/** Repo code: code, name, term days, yield, early yield, least, most, unit, quota, status, end date allowed. */
	private final Map<String, String[]> repos = new LinkedHashMap<String, String[]>();
	/** Cash product code: code, name, company code, company name, risk level, pay mode. */
	private final Map<String, String[]> cashProducts = new LinkedHashMap<String, String[]>();
	/** Fund account: product code, its registration (service flag, trigger amount, withdrawal date, amount kept). */
	private final Map<String, Map<String, String[]>> registered = new LinkedHashMap<String, Map<String, String[]>>();
	private int nextContract = 7001;

	FundDesk(String text, Trading trading, Market market) {
		this.trading = trading;
		this.market = market;
		for (String[] f : Answers.records(text)) {
			if (f[0].equals("R")) {
				repos.put(f[1], java.util.Arrays.copyOfRange(f, 1, f.length));
			} else if (f[0].equals("X")) {
				cashProducts.put(f[1], java.util.Arrays.copyOfRange(f, 1, f.length));
			} else if (f[0].equals("G")) {
				registered.computeIfAbsent(f[1], k -> new LinkedHashMap<String, String[]>())
						.put(f[2], new String[] { f[3], Answers.yuan(Answers.milli(f[4])), "", "" });
			}
		}
	}

	boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		switch (action) {
		case 145:
			if (!cashProducts.containsKey(req.getString("FUNDCODE", "").trim())) {
				return false;
			}
			break;
		case 666:
		case 353:
		case 665:
		case 380:
		case 381:
		case 382:
		case 530:
		case 531:
		case 533:
		case 534:
		case 535:
		case 539:
		case 570:
		case 572:
		case 649:
			break;
		default:
			return false;
		}
		synchronized (trading) {
			Trading.Account a = trading.session(req);
			if (a == null) {
				Answers.fail(ans, Trading.SESSION_ERROR, "交易登录已失效,请重新登录");
				return true;
			}
			switch (action) {
			case 666:
				redeemable(a, req, ans);
				break;
			case 353:
			case 665:
				fundList(ans);
				break;
			case 380:
				repoList(a, req, ans);
				break;
			case 381:
				ans.put("answerno", Answers.yuan(a.cash - a.frozen));
				break;
			case 382:
				repoOrder(a, req, ans);
				break;
			case 145:
				cashProduct(a, cashProducts.get(req.getString("FUNDCODE", "").trim()), ans);
				break;
			case 539:
			case 530:
				cashList(a, action == 530, ans);
				break;
			case 570:
				contractList(ans);
				break;
			default:
				register(a, action, req, ans);
				break;
			}
		}
		return true;
	}

	private Map<String, String[]> registrations(Trading.Account a) {
		return registered.computeIfAbsent(a.fundAccount, k -> new LinkedHashMap<String, String[]>());
	}

	/** A cash product's details (as Trading's 145 gives a fund's) and the cash it may take. */
	private void cashProduct(Trading.Account a, String[] p, TztNetWork.Response ans) {
		ans.put("Grid", Answers.grid(Answers.row("基金代码", "基金名称", "基金公司代码", "基金公司名称", "基金净值", "基金状态"),
				List.of(Answers.row(p[0], p[1], p[2], p[3], "1.00", "0"))));
		ans.put("MaxCount", "1");
		ans.put("jjdmindex", "0");
		ans.put("jjmcindex", "1");
		ans.put("jjgsdm", "2");
		ans.put("jjgsmc", "3");
		ans.put("priceindex", "4");
		ans.put("jjstateindex", "5");
		ans.put("Usable", Answers.yuan(a.cash - a.frozen));
	}

	/**
	 * The cash products not registered yet (539), or those registered (530) with their service
	 * flag, trigger amount, and the flag as code-text.
	 */
	private void cashList(Trading.Account a, boolean held, TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (String[] p : cashProducts.values()) {
			String[] r = registrations(a).get(p[0]);
			if (held == (r != null)) {
				rows.add(Answers.row(p[0], p[1], p[2], p[3], r == null ? "" : r[0], r == null ? "" : Answers.yuan(Answers.milli(r[1])),
						r == null ? "" : r[0] + "-" + ("1".equals(r[0]) ? "开通" : "未开通")));
			}
		}
		ans.put("Grid", Answers.grid(Answers.row("产品代码", "产品名称", "公司代码", "公司名称", "服务标志", "触发金额", "服务状态"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("JJDMIndex", "0");
		ans.put("JJMCIndex", "1");
		ans.put("JJGSDM", "2");
		ans.put("JJGSMC", "3");
		ans.put("ServerFlagIndex", "4");
		ans.put("StockNumIndex", "5");
		ans.put("BaLanceIndex", "5");
		ans.put("ServiceFlagIndex", "6");
	}

	/** The products a contract (合约) may be opened for (570), by company. */
	private void contractList(TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (String[] p : cashProducts.values()) {
			rows.add(Answers.row(p[3], p[0], p[1], p[2], p[4], p[5], "0", "1.00"));
		}
		ans.put("Grid", Answers.grid(Answers.row("基金公司名称", "基金代码", "基金名称", "基金公司代码", "风险等级", "收费方式", "基金状态", "基金净值"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("jjgsmcindex", "0");
		ans.put("jjdmindex", "1");
		ans.put("jjmcindex", "2");
		ans.put("jjgsdm", "3");
		ans.put("jjfxdjindex", "4");
		ans.put("jjsffsindex", "5");
		ans.put("jjstateindex", "6");
		ans.put("priceindex", "7");
		ans.put("khqr", "1");
	}

	/**
	 * The cash product of FUNDCODE (and JJDJGSDM when sent): 533 and 572 register it, 531 changes
	 * its service flag and trigger amount, 535 books a withdrawal for DEALDATE keeping BALANCE,
	 * 534 cancels it, 649 gives the amount registered (Enable_amount).
	 */
	private void register(Trading.Account a, int action, TztNetWork.Response req, TztNetWork.Response ans) {
		String[] p = cashProducts.get(req.getString("FUNDCODE", "").trim());
		String company = req.getString("JJDJGSDM", "").trim();
		if (p == null || (company.length() > 0 && !company.equals(p[2]))) {
			Answers.fail(ans, -1, "产品代码有误");
			return;
		}
		String[] r = registrations(a).get(p[0]);
		if ((action == 533 || action == 572) == (r != null)) {
			Answers.fail(ans, -1, r != null ? "该产品已登记" : "该产品未登记");
			return;
		}
		String flag = req.getString("SERVICEFLAG", "").trim();
		long balance = Answers.milli(req.getString("BALANCE", "0"));
		switch (action) {
		case 533:
		case 572:
		case 531:
			if (action != 572 && balance < 0) {
				Answers.fail(ans, -1, "触发金额有误");
				return;
			}
			registrations(a).put(p[0], new String[] { flag.length() == 0 ? "0" : flag, Answers.yuan(Math.max(0, balance)), "", "" });
			ans.put("ANSWERNO", String.valueOf(nextContract++));
			ans.put("ErrorMessage", p[1] + (action == 531 ? "修改成功" : action == 572 ? "合约开通成功" : "登记成功")
					+ (action == 572 ? "" : ",触发金额" + Answers.yuan(Math.max(0, balance)) + "元"));
			break;
		case 535: {
			String date = req.getString("DEALDATE", "").trim();
			if (!validDate(date) || Long.parseLong(date) <= today()) {
				Answers.fail(ans, -1, "取款日期有误");
				return;
			}
			if (balance < 0) {
				Answers.fail(ans, -1, "保留额度有误");
				return;
			}
			r[2] = date;
			r[3] = Answers.yuan(balance);
			ans.put("ErrorMessage", p[1] + "预约" + date + "取款已受理,保留" + Answers.yuan(balance) + "元");
			break;
		}
		case 534:
			registrations(a).remove(p[0]);
			ans.put("ErrorMessage", p[1] + "已取消登记");
			break;
		case 649:
			ans.put("Enable_amount", r[1]);
			break;
		default:
			break;
		}
	}

	/** The funds open to subscription (353) and purchase (665), without a header row. */
	private void fundList(TztNetWork.Response ans) {
		List<String> rows = new ArrayList<String>();
		for (Trading.Fund f : trading.funds.values()) {
			rows.add(Answers.row(f.code, f.name, f.company, Answers.yuan(f.netValue), f.state));
		}
		ans.put("Grid", Answers.grid(null, rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("jjdmindex", "0");
		ans.put("jjmcindex", "1");
		ans.put("jjgsdm", "2");
		ans.put("priceindex", "3");
		ans.put("jjstateindex", "4");
	}

	/** The held fund of FUNDCODE with the shares that may be redeemed (StockNum). */
	private void redeemable(Trading.Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		Trading.Fund f = trading.funds.get(req.getString("FUNDCODE", "").trim());
		if (f == null) {
			Answers.fail(ans, -1, "基金代码不存在");
			return;
		}
		long held = a.fundShares.getOrDefault(f.code, 0L);
		if (held <= 0) {
			Answers.fail(ans, -1, "没有该基金的可赎回份额");
			return;
		}
		ans.put("Grid", Answers.grid(Answers.row("基金代码", "基金名称", "基金公司", "基金净值", "基金状态", "可赎回份额"),
				List.of(Answers.row(f.code, f.name, f.company, Answers.yuan(f.netValue), f.state, held))));
		ans.put("MaxCount", "1");
		ans.put("StockNum", String.valueOf(held));
		ans.put("jjdmindex", "0");
		ans.put("jjmcindex", "1");
		ans.put("jjgsdm", "2");
		ans.put("priceindex", "3");
		ans.put("jjstateindex", "4");
		ans.put("StockNumIndex", "5");
	}

	/** The products, each with the account's usable cash (可用余额, kyedindex) beside its quota left. */
	private void repoList(Trading.Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		String code = req.getString("StockCode", "").trim();
		List<String> rows = new ArrayList<String>();
		for (String[] r : repos.values()) {
			if (code.length() == 0 || r[0].equals(code)) {
				rows.add(Answers.row(r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9], r[10], "ZJACCOUNT", Answers.yuan(a.cash - a.frozen)));
			}
		}
		ans.put("Grid", Answers.grid(Answers.row("产品代码", "产品名称", "期限", "到期年收益率", "提前终止年收益率", "最小买入金额",
				"单笔最高金额", "交易单位", "剩余额度", "状态", "可设终止日期", "账号类别", "可用余额"), rows));
		ans.put("MaxCount", String.valueOf(rows.size()));
		ans.put("stockcodeindex", "0");
		ans.put("stocknameindex", "1");
		ans.put("hgqxindex", "2");
		ans.put("dqnsylindex", "3");
		ans.put("proghnsylindex", "4");
		ans.put("zxmrjeindex", "5");
		ans.put("jyzgjeindex", "6");
		ans.put("jydwindex", "7");
		ans.put("kyedindex", "12");
		ans.put("statusindex", "9");
		ans.put("nodrawfirstcolindex", "10");
		ans.put("accounttypeindex", "11");
	}

	/** A quoted repo order: Volume yuan of StockCode paid from the cash, the quota taken. */
	private void repoOrder(Trading.Account a, TztNetWork.Response req, TztNetWork.Response ans) {
		String[] r = repos.get(req.getString("StockCode", "").trim());
		if (r == null) {
			Answers.fail(ans, -1, "报价回购产品代码不存在");
			return;
		}
		String account = req.getString("WTACCOUNT", "").trim();
		if (account.length() > 0 && !account.equals(a.fundAccount)) {
			Answers.fail(ans, -1, "资金账号有误");
			return;
		}
		long amount = Answers.milli(req.getString("Volume"));
		long unit = Answers.milli(r[7]);
		if (amount < Answers.milli(r[5])) {
			Answers.fail(ans, -1, "委托金额不能低于最小买入金额" + r[5] + "元");
			return;
		}
		if (unit > 0 && amount % unit != 0) {
			Answers.fail(ans, -1, "委托金额须为交易单位" + r[7] + "元的整数倍");
			return;
		}
		if (amount > Answers.milli(r[6]) || amount > Answers.milli(r[8])) {
			Answers.fail(ans, -1, "委托金额超出可用额度");
			return;
		}
		if (amount > a.cash - a.frozen) {
			Answers.fail(ans, -1, "可用资金不足");
			return;
		}
		String end = "";
		if (req.getString("Direction", "0").trim().equals("1")) {
			end = req.getString("EndDate", "").trim();
			if (!"1".equals(r[10])) {
				Answers.fail(ans, -1, "该产品不能设置终止日期");
				return;
			}
			if (!validDate(end) || Long.parseLong(end) <= today()) {
				Answers.fail(ans, -1, "终止日期有误");
				return;
			}
		}
		a.cash -= amount;
		r[8] = Answers.yuan(Answers.milli(r[8]) - amount);
		int contract = nextContract++;
		ans.put("ErrorMessage", r[1] + Answers.yuan(amount) + "元已受理" + (end.length() > 0 ? ",终止日期" + end : "")
				+ ",合同号" + contract);
	}

	/**
	 * Today as yyyymmdd by this machine's clock, the day the app's date fields start from (its
	 * withdrawal date defaults to tomorrow); a booked date must come after it.
	 */
	private static long today() {
		return Long.parseLong(java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
	}

	private static boolean validDate(String yyyymmdd) {
		try {
			java.time.LocalDate.parse(yyyymmdd, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
