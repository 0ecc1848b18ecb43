/*
 * Answers each loopback connection's single packet on a background thread: the parsed request goes
 * to the given function, and the function's Response is sent back as the reply.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Function;

/**
 * Test helper: a loopback server that answers each packet of the app's protocol with the fields
 * the given function makes from the request's fields.
 */
public class PacketServer implements AutoCloseable {
	private final ServerSocket socket;

	public PacketServer(Function<TztNetWork.Response, TztNetWork.Response> answers) throws IOException {
		// Port 0 lets the system choose a free port, which port() then reports.
		socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			// close() makes the blocked accept throw, the catch below takes it, and this check
			// then ends the thread.
			while (!socket.isClosed()) {
				try (Socket client = socket.accept()) {
					TztNetWork.Packet packet = TztNetWork.readPacket(client.getInputStream());
					TztNetWork.Response request = new TztNetWork.Response();
					request.parse(packet.body);
					byte[] body = answers.apply(request).toBytes();
					// The reply reuses the request's action and serial.
					client.getOutputStream().write(TztNetWork.buildPacket(packet.action, packet.serial, "", body));
				} catch (IOException e) {
				}
			}
		});
		// Daemon, so a server that is never closed does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
