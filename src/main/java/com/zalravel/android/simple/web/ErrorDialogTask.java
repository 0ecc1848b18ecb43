/*
 * Builds and shows an alert that carries a download error message, titled with the app's dialog
 * title, with one confirm button.
 */
package com.zalravel.android.simple.web;

import android.app.AlertDialog;

import com.zalravel.android.simple.app.AppState;

class ErrorDialogTask implements Runnable {
    final FileDownloadHandler owner;
    private final String message;

    ErrorDialogTask(FileDownloadHandler owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Meant to run on the UI thread, which is why FileDownloadHandler posts it through
        // runOnUiThread.
        AlertDialog.Builder builder = new AlertDialog.Builder(AppState.activity);
        builder.setTitle(AppState.getInstance().dialogTitle);
        builder.setMessage(this.message);
        builder.setPositiveButton("确定", new ErrorDialogOkListener(this));
        builder.create();
        builder.show();
    }
}
