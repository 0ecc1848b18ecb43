/*
 * Posted by PdfDownloadTask.reload to run on the UI thread. It creates and shows the download
 * progress dialog and stores it on the task so onDownloadFinished can dismiss it.
 */
package com.zalravel.android.simple.layout;

import android.app.ProgressDialog;

class ShowProgressDialogRunnable
  implements Runnable
{
  final PdfDownloadTask owner;

  ShowProgressDialogRunnable(PdfDownloadTask downloadTask)
  {
    this.owner = downloadTask;
  }

  @Override
  public void run() {
    this.owner.progressDialog = new ProgressDialog(this.owner.context);
    this.owner.progressDialog.setMessage("正在下载文件");
    this.owner.progressDialog.show();
  }
}
