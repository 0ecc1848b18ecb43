package a;

/**
 * Stand-in (stubs/): a route of the local web server (httpserver.AppSettings.registerRoute):
 * answers one request from its parameters.
 */
public interface q {
	af a(ac session, ae params, ae otherParams, String uri);
}
