// Stand-in for the broker's quote, trade and message servers, which can't be had here: a small
// server on this machine's loopback that speaks the app's packet protocol (TztNetWork) and does
// the work for the requests the app sends. Quotes, trend and K-line data and stock search come
// from market.txt, the trade account, bank and funds from accounts.txt (both beside this file);
// orders, cancels, entrusts, deals, transfers, fund requests and pushed messages are kept in
// memory. Action numbers and fields are those the app's pages send and read.
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class BrokerServer {
	/** The port the app's settings name for this machine (tztHqPort, tztJyPort, ...). */
	public static final int DEFAULT_PORT = 7710;

	private static BrokerServer shared;

	public final Market market;
	public final Trading trading;
	public final Messages messages;
	final PhoneCodes phoneCodes = new PhoneCodes();
	final InfoDesk info;
	final StockNews news;
	final Futures futures = new Futures(this);
	final QuoteMenu quoteMenu = new QuoteMenu(this);
	final Lending lending;
	final InfoExpress express;
	final FundDesk fundDesk;
	final EntrustNotes entrustNotes;
	final ThreeBoard threeBoard;
	final TradeAccounts tradeAccounts;
	public final LogUploads logs = new LogUploads();
	final Margin margin;
	public final AccountOpening accountOpening;
	final F10Desk f10;
	private final ServerSocket serverSocket;
	private final List<Socket> clients = new ArrayList<Socket>();
	private volatile boolean stopped;

	/** Listens on 127.0.0.1:port (0 picks a free port) with the data files it ships. */
	public BrokerServer(int port) throws IOException {
		market = new Market(readData("market.txt"));
		messages = new Messages(this);
		trading = new Trading(readData("accounts.txt"), market, messages);
		trading.hk = new HkConnect(readData("hkconnect.txt"), market);
		info = new InfoDesk(readData("info.txt"));
		news = new StockNews(readData("news.txt"));
		lending = new Lending(readData("lending.txt"), trading, market);
		express = new InfoExpress(readData("express.txt"));
		fundDesk = new FundDesk(readData("funddesk.txt"), trading, market);
		entrustNotes = new EntrustNotes(readData("entrustnotes.txt"));
		threeBoard = new ThreeBoard(readData("threeboard.txt"), trading);
		tradeAccounts = new TradeAccounts(trading);
		margin = new Margin(readData("margin.txt"), trading, market);
		accountOpening = new AccountOpening(readData("witness.txt"));
		f10 = new F10Desk(readData("f10.txt"), market);
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptLoop, "broker-server:" + port());
		accept.setDaemon(true);
		accept.start();
	}

	/**
	 * The one server of this process, on the port of the system property broker.port (7710, the
	 * port of the app's settings, when unset). It is started once; later calls return it. When
	 * another process serves that port already, the app talks to that one and this returns null.
	 */
	public static synchronized BrokerServer startDefault() throws IOException {
		if (shared == null || shared.stopped) {
			int port = Integer.getInteger("broker.port", DEFAULT_PORT);
			try {
				shared = new BrokerServer(port);
			} catch (java.net.BindException e) {
				System.out.println("broker-server stand-in: port " + port + " is served already");
				return null;
			}
		}
		return shared;
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	public void stop() {
		stopped = true;
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
			clients.clear();
		}
		messages.dropAll();
	}

	/** The text of a data file: from the class path, else from this folder under stubs/. */
	static String readData(String name) throws IOException {
		InputStream in = BrokerServer.class.getResourceAsStream(name);
		if (in != null) {
			try (InputStream is = in) {
				return new String(is.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		String base = System.getProperty("broker.data", "stubs/com/zalravel/stub/server");
		return new String(Files.readAllBytes(new File(base, name).toPath()), StandardCharsets.UTF_8);
	}

	private void acceptLoop() {
		while (!stopped) {
			try {
				Socket socket = serverSocket.accept();
				synchronized (clients) {
					clients.add(socket);
				}
				Thread t = new Thread(() -> serve(socket), "broker-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (stopped) {
					return;
				}
			}
		}
	}

	/**
	 * Answers each packet of one connection until the client closes it. The push service's
	 * packets (Messages.isPushAction) carry an enciphered body and keep their connection open for
	 * the messages that follow.
	 */
	private void serve(Socket socket) {
		Client client = new Client(socket);
		try {
			InputStream in = socket.getInputStream();
			while (!stopped) {
				TztNetWork.Packet packet = TztNetWork.readPacket(in, false);
				if (packet == null) {
					break;
				}
				boolean push = Messages.isPushAction(packet.action);
				byte[] body = push ? Messages.decipher(packet.body) : packet.body;
				if (packet.rawLen > 0) {
					body = TztNetWork.inflate(body, packet.rawLen);
				}
				TztNetWork.Response request = new TztNetWork.Response();
				request.parse(body);
				Answers.mergeHsString(request);
				if (push) {
					messages.handle(packet.action, request, client);
					continue;
				}
				TztNetWork.Response answer = handle(packet.action, request);
				client.send(TztNetWork.buildPacket(packet.action, packet.serial, "", answer.toBytes()));
			}
		} catch (IOException e) {
			// the client went away, or sent a broken packet
		} finally {
			messages.drop(client);
			synchronized (clients) {
				clients.remove(socket);
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** The answer to one request: its Action, ErrorNo, ErrorMessage and the fields of its kind. */
	public TztNetWork.Response handle(int action, TztNetWork.Response request) {
		TztNetWork.Response answer = new TztNetWork.Response();
		answer.put("Action", String.valueOf(action));
		answer.put("ErrorNo", String.valueOf(0));
		answer.put("ErrorMessage", "");
		try {
			if (!market.handle(action, request, answer) && !fundDesk.handle(action, request, answer) && !new CapitalFlow(market).handle(action, request, answer)
					&& !threeBoard.handle(action, request, answer) && !margin.handle(action, request, answer)
					&& !trading.handle(action, request, answer) && !tradeAccounts.handle(action, request, answer)
					&& !logs.handle(action, request, answer)
					&& !messages.handleQuery(action, request, answer)
					&& !entrustNotes.handle(action, request, answer)
					&& !phoneCodes.handle(action, request, answer) && !info.handle(action, request, answer)
					&& !news.handle(action, request, answer)
					&& !lending.handle(action, request, answer) && !express.handle(action, request, answer)
					&& !futures.handle(action, request, answer)
					&& !quoteMenu.handle(action, request, answer)
					&& !accountOpening.handle(action, request, answer)
					&& !f10.handle(action, request, answer)
					&& !new GreenSoft().handle(action, request, answer)) {
				Answers.fail(answer, -1, "该功能暂未开通");
			}
		} catch (RuntimeException e) {
			Answers.fail(answer, -1, "请求参数有误");
		}
		return answer;
	}

	/** One connection: the push messages go out on it too, so writes are serialised. */
	static class Client {
		final Socket socket;
		String mobileCode = "";
		int lastSent;

		Client(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(byte[] packet) throws IOException {
			OutputStream out = socket.getOutputStream();
			out.write(packet);
			out.flush();
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		BrokerServer server = new BrokerServer(port);
		System.out.println("broker-server stand-in on 127.0.0.1:" + server.port());
		Thread.currentThread().join();
	}
}
