package httpserver;

import a.ac;
import a.ae;
import a.af;
import a.q;

import android.content.Context;

import com.zalravel.android.simple.app.TztNetWork;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in (stubs/) for the app's embedded web server library, handed on to NanoHTTPD
 * (org.nanohttpd:nanohttpd). It listens on this machine's loopback only. A request goes, in this
 * order, to the route registered for its path, to the file of that path under the root folder,
 * or, when the server may use the network and the request names an "action", to the broker
 * through the given channel: its parameters become the request's fields and the answer's fields
 * come back as a JSON object. ajaxParams holds the values the pages saved.
 */
public abstract class AppSettings {
	protected final Context context;
	protected final TztNetWork.Channel channel;
	protected final File root;
	protected final boolean allowNetwork;
	protected Map<String, String> ajaxParams = new HashMap<String, String>();
	private final Map<String, q> routes = new HashMap<String, q>();
	private boolean enabled;
	private final NanoHTTPD server;

	public AppSettings(Context context, TztNetWork.Channel channel, int port, File root, boolean allowNetwork) {
		server = new NanoHTTPD("127.0.0.1", port) {
			@Override
			public Response serve(IHTTPSession session) {
				return AppSettings.this.serve(session);
			}
		};
		this.context = context;
		this.channel = channel;
		this.root = root;
		this.allowNetwork = allowNetwork;
	}

	public void registerRoute(String path, q handler) {
		routes.put(path, handler);
	}

	public void start() throws IOException {
		server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
	}

	public void stop() {
		server.stop();
	}

	public boolean isAlive() {
		return server.isAlive();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Called with a request's parameters before they go to the broker. */
	public void preprocessParams(RequestParams params) {
	}

	public void onBeforeRequest(TztNetWork.Request request) {
	}

	public void onAfterResponse(TztNetWork.Request request, TztNetWork.Response response) {
	}

	public void onCheckUpdateFinish(TztNetWork.Request request, TztNetWork.Response response, JSONObject json) {
	}

	protected NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
		if (!enabled)
			return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.SERVICE_UNAVAILABLE, NanoHTTPD.MIME_PLAINTEXT, "");
		String uri = session.getUri();
		ae params = readParams(session);
		q route = routes.get(uri);
		if (route != null) {
			af answer = route.a(new ac(session), params, params, uri);
			return answer != null ? answer.response
					: NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "");
		}
		NanoHTTPD.Response file = serveFile(uri);
		if (file != null)
			return file;
		if (allowNetwork && params.has("action"))
			return forward(params);
		return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "");
	}

	private ae readParams(NanoHTTPD.IHTTPSession session) {
		ae params = new ae();
		try {
			if (session.getMethod() == NanoHTTPD.Method.POST || session.getMethod() == NanoHTTPD.Method.PUT)
				session.parseBody(new HashMap<String, String>());
		} catch (IOException e) {
		} catch (NanoHTTPD.ResponseException e) {
		}
		for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
			List<String> values = e.getValue();
			params.put(e.getKey(), values == null || values.isEmpty() ? "" : values.get(0));
		}
		return params;
	}

	private NanoHTTPD.Response serveFile(String uri) {
		if (root == null || uri == null || uri.contains(".."))
			return null;
		File f = new File(root, uri);
		if (!f.isFile())
			return null;
		try {
			return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, NanoHTTPD.getMimeTypeForFile(uri), new FileInputStream(f),
					f.length());
		} catch (IOException e) {
			return null;
		}
	}

	private NanoHTTPD.Response forward(RequestParams params) {
		preprocessParams(params);
		final TztNetWork.Response[] answer = new TztNetWork.Response[1];
		final String[] error = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		TztNetWork.Request request = new TztNetWork.Request(channel, params.getInt("action", 0),
				new TztNetWork.Callback() {
					public void onResponse(Object request, TztNetWork.Response sent, TztNetWork.Response res) {
						answer[0] = res;
						done.countDown();
					}

					public void onError(Object request, TztNetWork.Response sent, String message) {
						error[0] = message;
						done.countDown();
					}
				});
		for (String key : params.keys())
			request.addParam(params.getName(key), params.getValue(key));
		onBeforeRequest(request);
		request.send();
		try {
			done.await(request.timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		onAfterResponse(request, answer[0]);
		JSONObject json = new JSONObject();
		try {
			if (answer[0] != null) {
				for (Map.Entry<String, TztNetWork.Item> e : answer[0].values.entrySet())
					json.put(e.getValue().name.toUpperCase(), e.getValue().getString());
			} else {
				json.put("ERRORNO", "-1");
				json.put("ERRORMESSAGE", error[0] == null ? "timeout" : error[0]);
			}
		} catch (JSONException e) {
		}
		NanoHTTPD.Response res = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json; charset=utf-8", json.toString());
		res.addHeader("Cache-Control", "no-cache");
		return res;
	}
}
