/*
 * Finishes an asynchronous file download: the encoded payload is decoded and saved, or the error
 * is shown, then the server is told that the request has ended.
 */
package com.zalravel.android.simple.web;

import com.zalravel.android.simple.app.TztNetWork;

import android.util.Base64;

import com.zalravel.android.simple.app.AppState;

class DownloadCallback implements TztNetWork.ResponseCallback {
    final FileDownloadHandler owner;
    private final String filePath;
    private final String fileName;
    private final String fileType;

    DownloadCallback(FileDownloadHandler owner, String filePath, String fileName, String fileType) {
        this.owner = owner;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    @Override
    public void onResponse(Object task, TztNetWork.Response response, TztNetWork.Response response1) {
        String grid;
        // An ErrorNo of zero or more counts as success; a negative value takes the error branch.
        if(response1.getInt("ErrorNo") >= 0) {
            grid = response1.getString("grid");
            // The grid field is Base64 text; flag 0 decodes it with the default options before the
            // bytes are saved under the path, name and type the handler chose.
            byte[] data = Base64.decode(grid, 0);
            AppState.config.saveDownloadedFile(this.owner.host, data, this.filePath, this.fileName, this.fileType);
        } else {
            grid = response1.getString("ErrorMessage");
            this.owner.showError(this.owner.host, grid);
        }

        // Runs on both success and failure so the server's after-response step always pairs with
        // its before-request step.
        this.owner.server.onAfterResponse((TztNetWork.Request)task, response1);
    }

    @Override
    public void onError(Object task, TztNetWork.Response response, String errormessage) {
        this.owner.showError(this.owner.host, errormessage);
        // No response exists on a transport error, so null is passed in its place.
        this.owner.server.onAfterResponse((TztNetWork.Request)task, null);
    }
}
