package a;

import fi.iki.elonen.NanoHTTPD;

import java.io.InputStream;

/**
 * Stand-in (stubs/): an answer of the local web server; a(name, value) adds a header.
 */
public class af {
	public final NanoHTTPD.Response response;

	public af(ag status, String mimeType, String body) {
		response = NanoHTTPD.newFixedLengthResponse(status.status, mimeType, body);
	}

	public af(ag status, String mimeType, InputStream data, long length) {
		response = NanoHTTPD.newFixedLengthResponse(status.status, mimeType, data, length);
	}

	public void a(String name, String value) {
		response.addHeader(name, value);
	}
}
