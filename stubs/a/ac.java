package a;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in (stubs/): one request to the local web server, as its route handler gets it.
 */
public class ac {
	public final NanoHTTPD.IHTTPSession session;

	public ac(NanoHTTPD.IHTTPSession session) {
		this.session = session;
	}

	public String uri() {
		return session.getUri();
	}
}
