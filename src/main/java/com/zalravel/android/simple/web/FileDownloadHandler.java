/*
 * Starts a file download from a local web request and answers at once, while DownloadCallback
 * saves the file or reports the error when the network replies.
 */
package com.zalravel.android.simple.web;

import com.zalravel.android.simple.app.TztNetWork;

import a.ac;
import a.ae;
import a.af;
import a.ag;
import a.q;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;

import java.util.Set;

class FileDownloadHandler implements q {
    final LocalWebServer server;
    LocalWebServer host;

    public FileDownloadHandler(LocalWebServer server, LocalWebServer host) {
        this.server = server;
        this.host = host;
    }

    @Override
    public af a(ac session, ae params, ae otherParams, String uri) {
        if (this.server.webView != null) {
            // Progress starts before the parameters are checked, so a request without a filename
            // still starts it.
            this.server.webView.post(new ProgressStartTask(this));
        }

        // Network 2 is chosen through LocalWebServer.chooseNetwork.
        TztNetWork.Connection connection = LocalWebServer.chooseNetwork(2);
        String fileName = params.a("filename");
        if (!AppUtil.isEmpty(fileName)) {
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex >= 0) {
                // Only the extension survives: report.pdf becomes 0.pdf, stored at
                // /download/templefiles/0.pdf; a name without a dot is kept as given.
                fileName = "0" + fileName.substring(dotIndex, fileName.length());
            }

            String fileType = params.a("filetype");
            String filePath = "/download/templefiles/" + fileName;
            // The action defaults to -1 when the request omits it.
            int action = params.a("action", -1);

            TztNetWork.Request request = new TztNetWork.Request(connection, action, new DownloadCallback(this, filePath, fileName, fileType));
            // Every request parameter, filename and filetype included, is copied onto the network
            // request under the name from params.b.
            for (String key : params.a()) {
                String value = params.a(key);
                if (value.length() >= 0) {
                    request.addParam(params.b(key), value);
                }
            }

            // The server's pre-request step must run before send, since onAfterResponse in
            // DownloadCallback completes it.
            this.server.onBeforeRequest(request);
            request.send();
            // This success reply only confirms that the download started; its real result arrives
            // later in DownloadCallback.
            af response = new af(ag.OK, "application/json; charset=utf-8", "{\"ERRORNO\":\"0\"}");
            response.a("Cache-Control", "no-cache");
            return response;
        } else {
            // A missing or empty filename returns null and sends no request.
            return null;
        }
    }

    public void showError(LocalWebServer server, String message) {
        // The server argument is not used; the dialog is posted to the activity's UI thread
        // because callbacks may arrive off it.
        AppState.activity.runOnUiThread(new ErrorDialogTask(this, message));
    }
}
