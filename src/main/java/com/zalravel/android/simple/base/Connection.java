/*
 * Wraps one blocking Socket. connect replaces any earlier socket and caches its streams, write,
 * available and read go through those streams, and close or disconnect drop them all.
 */
package com.zalravel.android.simple.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection of the push message service (tztMsgService): connect, write a packet, read
 * what has come. channel tells the app's connections apart; keepAlive keeps the socket's
 * keep-alive on.
 */
public class Connection {
	public final int channel;
	public final boolean keepAlive;
	/**
	 * Milliseconds given to Socket.connect, so set it before connect; 0 means wait without limit.
	 */
	public int connectTimeout = 10000;
	private Socket socket;
	private InputStream in;
	private OutputStream out;

	public Connection(int channel, boolean keepAlive) {
		this.channel = channel;
		this.keepAlive = keepAlive;
	}

	public boolean connect(String host, int port) throws IOException {
		// Any earlier socket is closed first, so one Connection never holds two; errors from that
		// close are swallowed.
		disconnect();
		Socket s = new Socket();
		// On failure this throws, and the fields stay null because they are set only after
		// success.
		s.connect(new InetSocketAddress(host, port), connectTimeout);
		s.setKeepAlive(keepAlive);
		socket = s;
		in = s.getInputStream();
		out = s.getOutputStream();
		// Always true; failure is reported only by exception.
		return true;
	}

	public boolean isConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public void write(byte[] data, int offset, int length) throws IOException {
		if (out == null)
			throw new IOException("not connected");
		out.write(data, offset, length);
		// Flushed at once so each packet leaves without waiting for more writes.
		out.flush();
	}

	public int available() throws IOException {
		// Returns 0 when not connected, so a poll sees nothing to read rather than an error.
		return in == null ? 0 : in.available();
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (in == null)
			return -1;
		// Blocks until bytes arrive; -1 means the peer closed or there is no connection.
		return in.read(buffer, offset, length);
	}

	public void close() throws IOException {
		Socket s = socket;
		// Fields are cleared before closing, so even if close throws the object reads as
		// disconnected.
		socket = null;
		in = null;
		out = null;
		if (s != null)
			s.close();
	}

	public void disconnect() {
		try {
			close();
		} catch (IOException e) {
		}
	}
}
