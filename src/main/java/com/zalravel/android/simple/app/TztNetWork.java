/*
 * Sends key/value requests to a server over plain sockets and returns the answers to callbacks. A
 * Request holds its fields in the Response map it inherits. send picks a Connection, whose single
 * worker thread builds the packet with buildPacket, writes it, reads the answer with readPacket
 * and parses it into a NetResponse. The answer or the error text is posted to the main looper, so
 * callbacks run on the main thread. Serial numbers come from one synchronized counter shared by
 * all requests in the process.
 */
package com.zalravel.android.simple.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The network layer that every part sends its requests through. A request carries an action
 * number and key/value parameters; its connection sends it as one packet to a host and port from
 * the settings, reads the answer packet and hands the answer's fields to the request's callback on
 * the app's main thread.
 *
 * A packet is the frame the push service builds too (little-endian numbers, which the code calls
 * BCD): 2013 (2 bytes), the length of the rest (4), the action (2), 2 (2), the serial number as a
 * string and an extra string (each a 2-byte length and its bytes), the body's size before
 * compression or 0 (4), then the body, deflated when it is over 512 bytes. The body is the
 * fields, each a 2-byte name length, the name, a 4-byte value length and the value's bytes.
 */
public class TztNetWork {
	public static final int PACKET_TAG = 2013;
	public static final int PACKET_VERSION = 2;
	public static final int COMPRESS_OVER = 512;

	public static TztNetWork current = new TztNetWork();

	/**
	 * Starts at 1 and is shared by every request; newSerial is synchronized, so two requests never
	 * take the same number before it wraps past Integer.MAX_VALUE.
	 */
	private static int nextSerial = 1;

	public boolean packageWithProguard;

	public void setPackageWithProguard(boolean packageWithProguard) {
		this.packageWithProguard = packageWithProguard;
		Response.setPackedWithProguard(packageWithProguard);
	}

	static synchronized int newSerial() {
		return nextSerial++;
	}

	/**
	 * One field of a packet. The callers read it under several names: name or key for its name,
	 * bytes, data or value for its raw value.
	 */
	public static class Field {
		public String name;
		public String key;
		public byte[] bytes;
		public byte[] data;
		public byte[] value;

		/**
		 * All five name and value fields refer to the same string and the same array, so writing
		 * into bytes changes data and value as well.
		 */
		public Field(String name, byte[] bytes) {
			this.name = name;
			this.key = name;
			this.bytes = bytes;
			this.data = bytes;
			this.value = bytes;
		}

		public String getString() {
			// Decodes as UTF-8, the same charset put(String, String) uses to encode text.
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	public static class Item extends Field {
		public Item(String name, byte[] bytes) {
			super(name, bytes);
		}
	}

	public static class ResponseField extends Item {
		public ResponseField(String name, byte[] bytes) {
			super(name, bytes);
		}
	}

	public static class DealItem extends ResponseField {
		public DealItem(String name, byte[] bytes) {
			super(name, bytes);
		}
	}

	/** The class of every field a packet holds, so that each of the names above can read it. */
	public static class NetField extends DealItem {
		public NetField(String name, byte[] bytes) {
			super(name, bytes);
		}
	}

	/**
	 * The fields of one packet, sent or answered. Names are matched without case ("ErrorNo" and
	 * "errorNo" are one field); fields keeps the order they were put in.
	 */
	public static class Response {
		private static boolean packedWithProguard;

		/** The fields by lower-cased name; fields, items and values are this one map. */
		protected final Map<String, NetField> map = new LinkedHashMap<String, NetField>();
		/**
		 * These are raw views of one map. A put that goes around Response.put skips the
		 * lower-casing, so such an entry is found only by its exact lower-case key.
		 */
		public Map fields = map;
		public Map items = map;
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public Map<String, Item> values = (Map) map;

		public static void setPackedWithProguard(boolean packed) {
			packedWithProguard = packed;
		}

		public void put(String name, String value) {
			// A null value is stored as an empty array, so a field once put never holds null.
			put(name, value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
		}

		public void put(String name, byte[] value) {
			if (name == null) {
				return;
			}
			// The key is lower-cased with Locale.ROOT, so matching does not depend on the device's
			// language. The field keeps the name as given, and that is what toBytes writes. A
			// later put of the same name in any case replaces the value but keeps the field's
			// first position in the order.
			map.put(name.toLowerCase(Locale.ROOT), new NetField(name, value == null ? new byte[0] : value));
		}

		public void remove(String name) {
			map.remove(name.toLowerCase(Locale.ROOT));
		}

		public void clear() {
			map.clear();
		}

		public boolean has(String name) {
			return name != null && map.containsKey(name.toLowerCase(Locale.ROOT));
		}

		public NetField getItem(String name) {
			return name == null ? null : map.get(name.toLowerCase(Locale.ROOT));
		}

		/** The raw value, or null when the field is missing. */
		public byte[] getBytes(String name) {
			NetField field = getItem(name);
			return field == null ? null : field.bytes;
		}

		/** The value as text, or null when the field is missing. */
		public String getString(String name) {
			NetField field = getItem(name);
			return field == null ? null : field.getString();
		}

		public String getString(String name, String def) {
			String s = getString(name);
			return s == null ? def : s;
		}

		public String getStringOrDefault(String name, String def) {
			return getString(name, def);
		}

		public String getValue(String name) {
			return getString(name);
		}

		public String getField(String name) {
			return getString(name);
		}

		public String get(String name, String def) {
			return getString(name, def);
		}

		/** The value as a number; 0 when it is missing or not a number. */
		public int getInt(String name) {
			return getInt(name, 0);
		}

		public int getInt(String name, int def) {
			String s = getString(name);
			if (s == null) {
				return def;
			}
			try {
				// Whitespace is trimmed first, so " 12 " gives 12, while "12a" gives def.
				return Integer.parseInt(s.trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The value as a number; null when it is missing or not a number. */
		public Integer getInteger(String name) {
			String s = getString(name);
			try {
				return s == null ? null : Integer.valueOf(s.trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}

		public int getIntOrDefault(String name, int def) {
			return getInt(name, def);
		}

		public int getIntOr(String name, int def) {
			return getInt(name, def);
		}

		public int getIntValue(String name) {
			return getInt(name);
		}

		public int getIntValue(String name, int def) {
			return getInt(name, def);
		}

		/** A column index that an answer names (e.g. "StockIndex"); def when it is missing. */
		public int getIndex(String name, int def) {
			return getInt(name, def);
		}

		public int optInt(String name, int def) {
			return getInt(name, def);
		}

		public String getStringOr(String name, String def) {
			return getString(name, def);
		}

		public String getOrDefault(String name, String def) {
			return getString(name, def);
		}

		public String getValueOrDefault(String name, String def) {
			return getString(name, def);
		}

		public String getText(String name, String def) {
			return getString(name, def);
		}

		public String get(String name) {
			return getString(name);
		}

		public String peek(String name) {
			return getString(name);
		}

		public String readValue(String name) {
			return getString(name);
		}

		public int size() {
			return map.size();
		}

		/** The body of a packet: each field as its name's length (2), name, value's length (4), value. */
		public byte[] toBytes() {
			PacketWriter pw = new PacketWriter();
			// e.g. a field "code" with value "600" becomes 04 00, the 4 name bytes, 03 00 00 00,
			// then the 3 value bytes: 13 bytes in all.
			for (NetField field : map.values()) {
				byte[] name = field.name.getBytes(StandardCharsets.UTF_8);
				PacketWriter.writeBcd(pw, name.length, 2);
				pw.write(name, 0, name.length);
				PacketWriter.writeBcd(pw, field.bytes.length, 4);
				pw.write(field.bytes, 0, field.bytes.length);
			}
			return pw.toByteArray();
		}

		/** Reads the fields of a body that toBytes wrote; returns false when it is cut short. */
		public boolean parse(byte[] body) {
			if (body == null) {
				return false;
			}
			int pos = 0;
			try {
				while (pos < body.length) {
					// A length or name running past the body's end throws, and the catch below
					// turns that into false; fields read before that point stay in the map.
					int nameLen = PacketWriter.readBcd(body, pos, 2);
					pos += 2;
					String name = new String(body, pos, nameLen, StandardCharsets.UTF_8);
					pos += nameLen;
					int valueLen = PacketWriter.readBcd(body, pos, 4);
					pos += 4;
					// valueLen is read as a signed int, so a length with its top bit set comes out
					// negative and is rejected here.
					if (valueLen < 0 || pos + valueLen > body.length) {
						return false;
					}
					byte[] value = new byte[valueLen];
					System.arraycopy(body, pos, value, 0, valueLen);
					pos += valueLen;
					// A name repeated in the body overwrites the earlier value.
					put(name, value);
				}
			} catch (RuntimeException e) {
				return false;
			}
			return true;
		}

		public boolean fromBytes(byte[] body) {
			return parse(body);
		}
	}

	/** The fields of a packet as the web shell's callbacks name them. */
	public static class NetResponse extends Response {
		/**
		 * The same map as Response.map, seen with its element type; through a NetResponse
		 * reference this field hides the raw one.
		 */
		public Map<String, NetField> fields = map;
	}

	/**
	 * A request: its action (code), its parameters (the fields it inherits) and the callback that
	 * gets the answer. send(), execute() and finish() each send it on its connection; an inactive
	 * request is not sent.
	 */
	public static class Request extends NetResponse {
		public int code;
		public Connection connection;
		public Channel channel;
		public Callback callback;
		public boolean active = true;
		public int serialNo;
		public int requestId;
		/**
		 * The read timeout for the answer, in milliseconds, applied with setSoTimeout once
		 * connected.
		 */
		public int timeout = 30000;
		public String extra = "";
		public NetResponse answer;
		/**
		 * The connection given at construction, kept so target can tell whether a caller later
		 * replaced connection.
		 */
		private final Connection initial;

		public Request(Connection connection, int code, Callback callback) {
			this.initial = connection;
			this.connection = connection;
			// A Channel is both the connection and the channel, so target gives it either way.
			this.channel = connection instanceof Channel ? (Channel) connection : null;
			this.code = code;
			this.callback = callback;
			// requestId starts equal to serialNo; serialNo is what goes into the packet.
			this.serialNo = newSerial();
			this.requestId = this.serialNo;
		}

		/** A request to an address given as text ("host:port", or a URL holding them). */
		public Request(Object address, int code, Callback callback) {
			// The port starts at 0 here, so setAddress must find one in the text; without one,
			// call fails with "no server address".
			this(address == null ? null : new Connection(null, address.toString(), 0, 0), code, callback);
		}

		public void addParam(String name, String value) {
			put(name, value);
		}

		public void putParam(String name, String value) {
			put(name, value);
		}

		public void setParam(String name, String value) {
			put(name, value);
		}

		public void setValue(String name, String value) {
			put(name, value);
		}

		public void addField(String name, String value) {
			put(name, value);
		}

		public void setField(String name, String value) {
			put(name, value);
		}

		public int getIntParam(String name) {
			return getInt(name, 0);
		}

		public int getIntParam(String name, int def) {
			return getInt(name, def);
		}

		public void clearParams() {
			clear();
		}

		/**
		 * The connection this request goes out on. A caller re-points it through connection (the
		 * web shell's listener) or channel (the local web server); connection, set last there,
		 * wins when both changed.
		 */
		public Connection target() {
			// e.g. if only channel was replaced, the channel is used; if connection was replaced,
			// it is used whatever channel holds.
			if (connection != initial) {
				return connection;
			}
			return channel != null ? channel : connection;
		}

		public void send() {
			// An inactive request is dropped silently, and its callback never hears of it.
			if (!active) {
				return;
			}
			Connection conn = target();
			if (conn == null) {
				// This error reaches the callback at once on the calling thread, not through the
				// main looper.
				deliverError("no server connection");
				return;
			}
			conn.submit(this);
		}

		public void execute() {
			send();
		}

		public void finish() {
			send();
		}

		void deliverAnswer(NetResponse res) {
			this.answer = res;
			if (callback != null) {
				// The request is passed both as itself and as the fields that were sent.
				callback.onResponse(this, this, res);
			}
		}

		void deliverError(String message) {
			if (callback != null) {
				callback.onError(this, this, message);
			}
		}
	}

	/**
	 * A socket address from the settings: the host (the first of a "host1&host2&" list, or the
	 * host of "host:port" or a URL) and its port. Each request opens a socket, writes its packet,
	 * reads the answer packet and closes; the requests of one connection go out one at a time.
	 */
	public static class Connection {
		public Context context;
		public String host;
		public int port;
		public int type;
		public int connectTimeout = 10000;
		private ExecutorService worker;
		private final Handler handler;

		public Connection(Context context, String address, int port, int type) {
			this.context = context;
			this.type = type;
			this.port = port;
			setAddress(address);
			Looper main = Looper.getMainLooper();
			// With no main looper the handler is null, and exchange then delivers results on the
			// worker thread.
			this.handler = main == null ? null : new Handler(main);
		}

		public void setAddress(String address) {
			// e.g. "hostA:8002&hostB" gives host "hostA" and port 8002. "hostA&" keeps the port
			// already set. A text holding "://" keeps only what follows it. An unparsable port
			// leaves the old port but is still cut off the host.
			String host = address == null ? "" : address.trim();
			int scheme = host.indexOf("://");
			if (scheme >= 0) {
				host = host.substring(scheme + 3);
			}
			int cut = indexOfAny(host, "&|;,/ ");
			if (cut >= 0) {
				host = host.substring(0, cut);
			}
			int colon = host.lastIndexOf(':');
			if (colon >= 0) {
				try {
					this.port = Integer.parseInt(host.substring(colon + 1));
				} catch (NumberFormatException e) {
				}
				host = host.substring(0, colon);
			}
			this.host = host;
		}

		private static int indexOfAny(String s, String chars) {
			for (int i = 0; i < s.length(); i++) {
				if (chars.indexOf(s.charAt(i)) >= 0) {
					return i;
				}
			}
			return -1;
		}

		/** Points this connection at the server address an answer handed on ("host" or "host:port"). */
		public void send(String server) {
			setAddress(server);
		}

		synchronized void submit(final Request request) {
			if (worker == null) {
				// The worker is made on first use and has one thread, so requests on one
				// connection run strictly in submit order. The thread is a daemon, so it does not
				// keep the process alive; its name holds the host and port as they were at
				// creation.
				worker = Executors.newSingleThreadExecutor(r -> {
					Thread t = new Thread(r, "TztNetWork " + host + ":" + port);
					t.setDaemon(true);
					return t;
				});
			}
			worker.execute(() -> exchange(request));
		}

		private void exchange(final Request request) {
			NetResponse answer = null;
			String error = null;
			try {
				answer = call(request);
			} catch (IOException e) {
				// The IOException's message, or its toString when the message is null, becomes the
				// error text.
				error = e.getMessage() == null ? e.toString() : e.getMessage();
			}
			final NetResponse res = answer;
			final String err = error;
			Runnable task = () -> {
				if (res != null) {
					request.deliverAnswer(res);
				} else {
					request.deliverError(err);
				}
			};
			if (handler != null) {
				// Posting to the main looper lets callbacks touch views.
				handler.post(task);
			} else {
				task.run();
			}
		}

		/** One exchange on this thread: the request's packet out, the answer's fields back. */
		public NetResponse call(Request request) throws IOException {
			// Checked before any socket opens, so an unset address fails at once.
			if (host == null || host.length() == 0 || port <= 0) {
				throw new IOException("no server address");
			}
			// try-with-resources closes the socket after the one answer, whether the exchange
			// succeeds or fails; every request gets a new socket.
			try (Socket socket = new Socket()) {
				// connectTimeout bounds the connect, and request.timeout bounds each read.
				socket.connect(new InetSocketAddress(host, port), connectTimeout);
				socket.setSoTimeout(request.timeout);
				OutputStream out = socket.getOutputStream();
				out.write(buildPacket(request.code, String.valueOf(request.serialNo), request.extra, request.toBytes()));
				out.flush();
				Packet packet = readPacket(socket.getInputStream());
				// readPacket gives null for a stream that closes before a full header, a wrong tag
				// or an out-of-range length; each case is reported as no answer.
				if (packet == null) {
					throw new IOException("no answer from " + host + ":" + port);
				}
				NetResponse res = new NetResponse();
				if (!res.parse(packet.body)) {
					throw new IOException("bad answer from " + host + ":" + port);
				}
				return res;
			}
		}

		public synchronized void close(Context context) {
			if (worker != null) {
				// shutdownNow interrupts a running exchange and drops queued requests without
				// calling their callbacks; a later submit creates a new worker.
				worker.shutdownNow();
				worker = null;
			}
		}

		public void close() {
			close(context);
		}
	}

	/** A connection that the app's own pages choose by account tag (AppUtil's channels). */
	public static class Channel extends Connection {
		public Channel(Context context, String address, int port, int type) {
			super(context, address, port, type);
		}
	}

	/** A packet as read: its action, serial number, extra string, body and the body's size unpacked. */
	public static class Packet {
		public int action;
		public String serial;
		public String extra;
		public int rawLen;
		public byte[] body;
	}

	public static byte[] buildPacket(int action, String serial, String extra, byte[] body) {
		int rawLen = 0;
		// Bodies of up to 512 bytes go raw with rawLen 0. A 600-byte body is deflated and 600 is
		// written as rawLen, so the reader knows to inflate it and to what size.
		if (body.length > COMPRESS_OVER) {
			rawLen = body.length;
			body = deflate(body);
		}
		byte[] s0 = serial.getBytes(StandardCharsets.UTF_8);
		byte[] s1 = extra.getBytes(StandardCharsets.UTF_8);
		// len counts everything after the tag and the length field itself; e.g. serial "7", an
		// empty extra and a 13-byte body give 2+2+3+2+4+13 = 26.
		int len = 2 + 2 + (2 + s0.length) + (2 + s1.length) + 4 + body.length;
		PacketWriter pw = new PacketWriter();
		PacketWriter.writeBcd(pw, PACKET_TAG, 2);
		PacketWriter.writeBcd(pw, len, 4);
		PacketWriter.writeBcd(pw, action, 2);
		PacketWriter.writeBcd(pw, PACKET_VERSION, 2);
		PacketWriter.writeString(pw, serial);
		PacketWriter.writeString(pw, extra);
		PacketWriter.writeBcd(pw, rawLen, 4);
		pw.write(body, 0, body.length);
		return pw.toByteArray();
	}

	/** Reads one packet from the stream, its body inflated; null at its end or when the frame is not a packet. */
	public static Packet readPacket(InputStream in) throws IOException {
		return readPacket(in, true);
	}

	public static Packet readPacket(InputStream in, boolean inflate) throws IOException {
		DataInputStream din = new DataInputStream(in);
		// The first 6 bytes are the tag (2) and the length (4).
		byte[] head = new byte[6];
		try {
			din.readFully(head);
		} catch (java.io.EOFException e) {
			return null;
		}
		if (PacketWriter.readBcd(head, 0, 2) != PACKET_TAG) {
			return null;
		}
		int len = PacketWriter.readBcd(head, 2, 4);
		// 12 is the smallest possible rest: action, version, the lengths of two empty strings and
		// rawLen (2+2+2+2+4). The 64 MiB cap stops a bad length from allocating a huge buffer.
		if (len < 12 || len > 64 * 1024 * 1024) {
			return null;
		}
		byte[] rest = new byte[len];
		din.readFully(rest);
		Packet p = new Packet();
		int pos = 0;
		p.action = PacketWriter.readBcd(rest, pos, 2);
		// Moves past both the action and the version; the version is read over and not checked.
		pos += 4;
		int n = PacketWriter.readBcd(rest, pos, 2);
		pos += 2;
		p.serial = new String(rest, pos, n, StandardCharsets.UTF_8);
		pos += n;
		n = PacketWriter.readBcd(rest, pos, 2);
		pos += 2;
		p.extra = new String(rest, pos, n, StandardCharsets.UTF_8);
		pos += n;
		p.rawLen = PacketWriter.readBcd(rest, pos, 4);
		pos += 4;
		byte[] body = new byte[len - pos];
		System.arraycopy(rest, pos, body, 0, body.length);
		// rawLen 0 means the body was sent raw.
		p.body = inflate && p.rawLen > 0 ? inflate(body, p.rawLen) : body;
		return p;
	}

	public static byte[] deflate(byte[] raw) {
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		// The starting capacity is half the input plus 16; the stream grows as needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(raw.length / 2 + 16);
		byte[] buf = new byte[1024];
		while (!d.finished()) {
			// Loops until the deflater, after finish(), has emitted everything; each call fills at
			// most 1024 bytes.
			out.write(buf, 0, d.deflate(buf));
		}
		d.end();
		return out.toByteArray();
	}

	public static byte[] inflate(byte[] packed, int rawLen) throws IOException {
		Inflater inf = new Inflater();
		inf.setInput(packed);
		// The output is exactly the rawLen bytes the header gave; if the data ends early, the
		// bytes not filled stay zero.
		byte[] raw = new byte[rawLen];
		try {
			int n = 0;
			while (n < rawLen && !inf.finished()) {
				int k = inf.inflate(raw, n, rawLen - n);
				// A zero return while more input or a dictionary is needed ends the loop instead
				// of spinning forever.
				if (k == 0 && (inf.needsInput() || inf.needsDictionary())) {
					break;
				}
				n += k;
			}
		} catch (java.util.zip.DataFormatException e) {
			// Corrupt deflate data surfaces as an IOException, which exchange reports as the
			// request's error.
			throw new IOException(e);
		} finally {
			// end() frees the native zlib memory even on failure.
			inf.end();
		}
		return raw;
	}

	/** Builds the bytes of a packet; numbers are written little-endian, strings with a 2-byte length. */
	public static class PacketWriter extends ByteArrayOutputStream {
		public static void writeBcd(PacketWriter pw, int value, int count) {
			for (int i = 0; i < count; i++) {
				// Lowest byte first: writeBcd(pw, 2013, 2) writes 0xDD, then 0x07.
				pw.write((value >> (i * 8)) & 0xff);
			}
		}

		public static void writeString(PacketWriter pw, String s) {
			// null is written as an empty string with length 0.
			byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
			writeBcd(pw, b.length, 2);
			pw.write(b, 0, b.length);
		}

		public static int readBcd(byte[] data, int index, int count) {
			int ret = 0;
			for (int i = 0; i < count; i++) {
				// Each byte is masked with 0xff so it counts as unsigned; with count 4 and a top
				// byte of 0x80 or more, the int comes out negative.
				ret |= (data[index + i] & 0xff) << (i * 8);
			}
			return ret;
		}
	}

	/** The CRC helpers the asset copy uses. */
	public static class CrcUtil {
		/** count little-endian bytes of data from pos, as an int. */
		public static int bytesToInt(byte[] data, int pos, int count) {
			// Reads the same little-endian layout as readBcd.
			return PacketWriter.readBcd(data, pos, count);
		}
	}

	/** Gets a request's answer (request, the request's fields, the answer) or its error. */
	public interface Callback {
		void onResponse(Object request, Response sent, Response answer);

		void onError(Object request, Response sent, String message);
	}

	/**
	 * A callback that may also take an answer given as plain text; a failure comes to it as that
	 * text unless it takes onError itself.
	 */
	public interface ResponseCallback extends Callback {
		/**
		 * Does nothing unless overridden, so by default a failure passed here is dropped.
		 */
		default void onRawResponse(Object request, Response sent, String answer) {
		}

		@Override
		default void onError(Object request, Response sent, String message) {
			onRawResponse(request, sent, message);
		}
	}

	public interface ResponseListener extends Callback {
	}

	/** A callback under the names the native pages use: onAnswer and onFailure. */
	public interface AnswerListener extends Callback {
		void onAnswer(Object request, Response sent, Response answer);

		void onFailure(Object request, Response sent, String message);

		@Override
		default void onResponse(Object request, Response sent, Response answer) {
			onAnswer(request, sent, answer);
		}

		@Override
		default void onError(Object request, Response sent, String message) {
			onFailure(request, sent, message);
		}
	}

	/** A callback under the types the web shell uses; every packet the layer makes is a NetResponse. */
	public interface NetworkCallback extends Callback {
		void onResponse(Object request, NetResponse sent, NetResponse answer);

		void onError(Object request, NetResponse sent, String message);

		@Override
		default void onResponse(Object request, Response sent, Response answer) {
			// The casts hold because the layer's answers are NetResponse objects, and the sent
			// side is the Request, which is a NetResponse too.
			onResponse(request, (NetResponse) sent, (NetResponse) answer);
		}

		@Override
		default void onError(Object request, Response sent, String message) {
			onError(request, (NetResponse) sent, message);
		}
	}
}
