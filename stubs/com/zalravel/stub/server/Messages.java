// Part of the broker-server stand-in (see BrokerServer): the message (push) server's work.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages pushed to the app's push service (tztMsgService): it logs in (20250) and binds or
 * beats (42004) on a connection that stays open, and each message not yet sent on it follows as
 * a packet of its own (messageid, title, message, date, stockcode, socid, type); 20251
 * acknowledges read ones. The trade desk adds a message for each deal and cancel; 41048 gives a
 * message's details to the page that opens it; 41049 (48) records a friend that a phone
 * recommended the app to. The push service enciphers its bodies with
 * com.tztEncrypt, so this desk uses the same class when the build has it.
 */
final class Messages {
	static final int LOGIN = 20250;
	static final int BIND = 42004;
	static final int READ = 20251;

	static final class Message {
		int id;
		String title;
		String text;
		String code;
		int date;
		boolean read;
	}

	private final BrokerServer server;
	private final List<Message> messages = new ArrayList<Message>();
	private final List<BrokerServer.Client> bound = new ArrayList<BrokerServer.Client>();
	private int nextId = 1;

	Messages(BrokerServer server) {
		this.server = server;
	}

	static boolean isPushAction(int action) {
		return action == LOGIN || action == BIND || action == READ;
	}

	/** Adds a message and sends it to every bound push connection. */
	void add(String title, String text, String code) {
		Message m = new Message();
		synchronized (this) {
			m.id = nextId++;
			m.title = title;
			m.text = text;
			m.code = code == null ? "" : code;
			m.date = server.market.today;
			messages.add(m);
		}
		List<BrokerServer.Client> targets;
		synchronized (this) {
			targets = new ArrayList<BrokerServer.Client>(bound);
		}
		for (BrokerServer.Client c : targets) {
			deliver(c);
		}
	}

	synchronized List<Message> all() {
		return new ArrayList<Message>(messages);
	}

	void handle(int action, TztNetWork.Response request, BrokerServer.Client client) {
		switch (action) {
		case LOGIN:
		case BIND:
			synchronized (this) {
				client.mobileCode = request.getString("MobileCode", client.mobileCode);
				if (!bound.contains(client)) {
					bound.add(client);
				}
			}
			deliver(client);
			break;
		case READ:
			synchronized (this) {
				for (String id : request.getString("AccountIndex", "").split(",")) {
					for (Message m : messages) {
						if (String.valueOf(m.id).equals(id.trim())) {
							m.read = true;
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/** Sends the messages this connection has not had yet. */
	private void deliver(BrokerServer.Client client) {
		List<Message> pending = new ArrayList<Message>();
		synchronized (this) {
			for (Message m : messages) {
				if (m.id > client.lastSent && !m.read) {
					pending.add(m);
				}
			}
			if (!pending.isEmpty()) {
				client.lastSent = pending.get(pending.size() - 1).id;
			}
		}
		for (Message m : pending) {
			TztNetWork.Response r = new TztNetWork.Response();
			r.put("messageid", String.valueOf(m.id));
			r.put("title", m.title);
			r.put("message", m.text);
			r.put("date", String.valueOf(m.date));
			r.put("stockcode", m.code.length() == 0 ? "-1" : m.code);
			r.put("zxid", String.valueOf(m.id));
			r.put("socid", String.valueOf(m.id));
			r.put("type", "1");
			r.put("subtype", "0");
			r.put("accounttype", "");
			try {
				client.send(pushPacket(BIND, r.toBytes()));
			} catch (IOException e) {
				drop(client);
				return;
			}
		}
	}

	synchronized void drop(BrokerServer.Client client) {
		bound.remove(client);
	}

	synchronized void dropAll() {
		bound.clear();
	}

	/** 41048: the details of the message that socid names, for the page that shows it. */
	boolean handleQuery(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action == 41049 || action == 48) {
			recommend(req, ans);
			return true;
		}
		if (action != 41048) {
			return false;
		}
		String socid = req.getString("socid", "").trim();
		synchronized (this) {
			for (Message m : messages) {
				if (String.valueOf(m.id).equals(socid)) {
					ans.put("title", m.title);
					ans.put("message", m.text);
					ans.put("StockCode", m.code);
					ans.put("oper", String.valueOf(0));
					ans.put("modify", String.valueOf(0));
					m.read = true;
					return true;
				}
			}
		}
		Answers.fail(ans, -1, "消息不存在");
		return true;
	}

	/** The friends each phone has recommended the app to (41049 fdMobileCode, 48 StockCode). */
	final java.util.Map<String, List<String>> recommended = new java.util.LinkedHashMap<String, List<String>>();

	private synchronized void recommend(TztNetWork.Response req, TztNetWork.Response ans) {
		String friend = req.getString("fdMobileCode", req.getString("StockCode", "")).trim();
		String phone = req.getString("MobileCode", "").trim();
		if (!friend.matches("1\\d{10}")) {
			Answers.fail(ans, -1, "好友手机号码不正确");
		} else if (friend.equals(phone)) {
			Answers.fail(ans, -1, "不能推荐自己");
		} else {
			recommended.computeIfAbsent(phone, k -> new ArrayList<String>()).add(friend);
		}
	}

	/** The push service's frame: the body deflated when over 512 bytes, then enciphered. */
	static byte[] pushPacket(int action, byte[] body) {
		int rawLen = 0;
		if (body.length > TztNetWork.COMPRESS_OVER) {
			rawLen = body.length;
			body = TztNetWork.deflate(body);
		}
		body = encipher(body);
		String flag = String.valueOf(System.currentTimeMillis());
		int len = 2 + 2 + (2 + flag.length()) + 2 + 4 + body.length;
		TztNetWork.PacketWriter pw = new TztNetWork.PacketWriter();
		TztNetWork.PacketWriter.writeBcd(pw, TztNetWork.PACKET_TAG, 2);
		TztNetWork.PacketWriter.writeBcd(pw, len, 4);
		TztNetWork.PacketWriter.writeBcd(pw, action, 2);
		TztNetWork.PacketWriter.writeBcd(pw, TztNetWork.PACKET_VERSION, 2);
		TztNetWork.PacketWriter.writeString(pw, flag);
		TztNetWork.PacketWriter.writeString(pw, "");
		TztNetWork.PacketWriter.writeBcd(pw, rawLen, 4);
		pw.write(body, 0, body.length);
		return pw.toByteArray();
	}

	static byte[] encipher(byte[] data) {
		return cipher("a", data);
	}

	static byte[] decipher(byte[] data) {
		return cipher("b", data);
	}

	/** com.tztEncrypt's a (encipher) or b (decipher) when the build has the class, else the bytes as they are. */
	private static byte[] cipher(String name, byte[] data) {
		try {
			Method m = Class.forName("com.tztEncrypt").getMethod(name, byte[].class);
			return (byte[]) m.invoke(null, (Object) data);
		} catch (ReflectiveOperationException e) {
			return data;
		}
	}
}
