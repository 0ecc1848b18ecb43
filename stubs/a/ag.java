package a;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in (stubs/): the HTTP statuses of the local web server's answers.
 */
public enum ag {
	OK(NanoHTTPD.Response.Status.OK),
	BAD_REQUEST(NanoHTTPD.Response.Status.BAD_REQUEST),
	NOT_FOUND(NanoHTTPD.Response.Status.NOT_FOUND),
	INTERNAL_ERROR(NanoHTTPD.Response.Status.INTERNAL_ERROR),
	SERVICE_UNAVAILABLE(NanoHTTPD.Response.Status.SERVICE_UNAVAILABLE);

	public final NanoHTTPD.Response.Status status;

	ag(NanoHTTPD.Response.Status status) {
		this.status = status;
	}
}
