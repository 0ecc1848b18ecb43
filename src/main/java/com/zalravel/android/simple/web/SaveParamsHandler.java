/*
 * Hands the request parameters to the server's applySettings and always replies with a fixed
 * ERRORNO 0 JSON body.
 */
package com.zalravel.android.simple.web;

import a.ac;
import a.ae;
import a.af;
import a.ag;
import a.q;

class SaveParamsHandler implements q {
    final LocalWebServer server;

    SaveParamsHandler(LocalWebServer server) {
        this.server = server;
    }

    @Override
    public af a(ac session, ae params, ae otherParams, String uri) {
        // The reply does not depend on this call, so a failure inside applySettings is not
        // reported in the body.
        this.server.applySettings(params);
        af response = new af(ag.OK, "application/json; charset=utf-8", "{\"ERRORNO\":\"0\"}");
        response.a("Cache-Control", "no-cache");
        return response;
    }
}
