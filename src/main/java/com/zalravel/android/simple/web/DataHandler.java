/*
 * Answers a local web server AJAX request with the JSON body LocalWebServer.buildAjaxResponse
 * builds from the request parameters.
 */
package com.zalravel.android.simple.web;

import a.ac;
import a.ae;
import a.af;
import a.ag;
import a.q;

class DataHandler implements q {
    final LocalWebServer server;

    DataHandler(LocalWebServer server) {
        this.server = server;
    }

    @Override
    public af a(ac session, ae params, ae otherParams, String uri) {
        String body = LocalWebServer.buildAjaxResponse(this.server, params);
        af response = new af(ag.OK, "application/json; charset=utf-8", body);
        // The no-cache header makes each repeated request reach the handler again.
        response.a("Cache-Control", "no-cache");
        return response;
    }
}
