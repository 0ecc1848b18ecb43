// Part of the broker-server stand-in (see BrokerServer): the login server's phone check.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The verification code of the phone login: 44050 issues a new six-digit code for the MobileCode
 * (no text message can be sent from here: the code is printed on the console for the user to
 * type, and the answer's checkkey carries it, which the login page compares with what is typed), 44051 logs the phone in when its CHECKKEY is the code last issued
 * to that number.
 */
final class PhoneCodes {
	private final Map<String, String> issued = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	synchronized boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action != 44050 && action != 44051) {
			return false;
		}
		String phone = req.getString("MobileCode", "").trim();
		if (!phone.matches("1\\d{10}")) {
			Answers.fail(ans, -1, "手机号码不正确");
		} else if (action == 44050) {
			String code = String.format("%06d", random.nextInt(1000000));
			issued.put(phone, code);
			// the text message to the phone, which no gateway can send from here: shown on this machine's console
			System.out.println("SMS " + phone + ": 验证码 " + code);
			ans.put("checkkey", code);
			ans.put("ErrorMessage", "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
		} else if (!req.getString("CHECKKEY", "").equals(issued.get(phone))) {
			Answers.fail(ans, -1, "验证码不正确");
		} else {
			issued.remove(phone);
			ans.put("MobileCode", phone);
		}
		return true;
	}
}
