/*
 * Downloads a file into a temporary folder on external storage and opens it once it is saved. The
 * source is either parameters joined by "&" or a plain URL, and reload picks the path. Without a
 * positive action the URL is fetched directly over HTTP in setFileKind. With one, a LinkRequest
 * carries the parameters and onResponse decodes the Base64 payload found under dataKey. Both paths
 * save through saveFile and call finishDownload. onDownloadFinished stops the web view's progress,
 * dismisses the dialog posted by ShowProgressDialogRunnable and opens the file.
 */
package com.zalravel.android.simple.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PdfDownloadTask extends FileViewPage
{
  private TztWebView webView;
  ProgressDialog progressDialog = null;
  /**
   * Parsed parameters. "action" picks the request and is kept out of the sent parameters; "URL"
   * holds the source when nothing parsed.
   */
  private Map params = new HashMap();
  /**
   * Name of the answer field that holds the Base64 file content.
   */
  private String dataKey;

  public PdfDownloadTask(Context context, String fileName, String fileExt, String source, String dataKey)
  {
    super(context, Environment.getExternalStorageDirectory() + "/" + "download" + "/" + "tempfiles", fileName, fileExt);
    this.params.clear();
    this.dataKey = dataKey;
    // A source that parses into any parameter is treated as a request; otherwise the whole string
    // is stored under "URL".
    parseGridData(source, null, this.params, "&", false);
    if ((this.params != null) && (this.params.size() > 0))
      return;
    this.params.put("URL", source);
  }

  /**
   * Reads the whole body into memory in 8192-byte chunks. Content-Length is used only for the
   * progress log.
   */
  private void setFileKind(String url) throws IOException
  {
    URL fileUrl = new URL(url);
    HttpURLConnection connection = (HttpURLConnection)fileUrl.openConnection();

    connection.setRequestMethod("GET");

    InputStream input = connection.getInputStream();

    if (input == null) {
      throw new RuntimeException("stream is null");
    }
    String contentLength = connection.getHeaderField("Content-Length");
    int total = AppUtil.parseInt(contentLength);
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int offset = 0;
    while (true) {
      int read = input.read(buffer, 0, buffer.length);
      Log.i("==pdf==", offset + "/" + total);
      if (read <= 0)
        break;
      output.write(buffer, 0, read);
      offset += read;
    }
    byte[] data = output.toByteArray();

    // A fresh LinkRequest is passed because this path has no server answer.
    if (saveFile(data)) {
      LinkRequest request = new LinkRequest();
      finishDownload(request);
    }

    try
    {
      input.close();
    }
    catch (Exception e) {
      Log.e("TAG", "error: " + e.getMessage(), e);
    }
  }

  public void setWebView(TztWebView tztWebView)
  {
    this.webView = tztWebView;
  }

  @Override
  public void onRequestMessage(String message, int code, LinkRequest request)
  {
    if (showProgress)
      updateProgress(false, true, 100);
    if (!AppUtil.isEmpty(message)) {
      // A negative errorNo shows a dialog; other messages go through showMessage.
      if (request.errorNo < 0)
        showDialog(938, "", message, 3);
      else
        showMessage(message, code);
    }
  }

  @Override
  public byte[] buildRequest(LinkRequest request)
  {
    // Default fields are set first. Then each parameter except "action" is copied over before the
    // base class builds the bytes.
    request.sendDefault();

    Iterator iterator = this.params.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      if (((String)entry.getKey()).equals("action"))
        continue;
      request.setParam((String)entry.getKey(), (String)entry.getValue());
    }

    return super.buildRequest(request);
  }

  @Override
  public void onResponse(LinkRequest request) {
    // A negative ErrorNo shows the server message only when it is non-empty; otherwise the payload
    // is decoded and saved.
    if (request.answerData.getInt("ErrorNo") < 0) {
      if ((request.answerData.getString("ErrorMessage") != null) && (request.answerData.getString("ErrorMessage").length() > 0))
      {
        showDialog(941, "", request.answerData.getString("ErrorMessage"), 3);
      }
    }
    else
    {
      byte[] encoded = request.answerData.getBytes(this.dataKey);
      // Flag 0 is Base64.DEFAULT.
      if (saveFile(Base64.decode(encoded, 0, encoded.length, 0)))
        finishDownload(request);
    }
  }

  @Override
  public void onDownloadFinished(LinkRequest request)
  {
    if ((this.webView != null) &&
      (this.webView.getTztWebViewProgressListener() != null)) {
      this.webView.getTztWebViewProgressListener().StopPageProgress();
    }

    // progressDialog is created by the posted runnable and may not exist yet, e.g. for direct
    // downloads.
    if ((this.progressDialog != null) && this.progressDialog.isShowing()) {
      this.progressDialog.dismiss();
    }
    openWithIntent(this.webView);
  }

  @Override
  public void reload(boolean isLocal)
  {
    // without an action the source is a plain URL that is downloaded directly
    if (AppUtil.parseInt((String)this.params.get("action")) <= 0) {
      try {
        setFileKind((String)this.params.get("URL"));
      } catch (Exception e) {
        e.printStackTrace();
        showDialog(938, "", e.toString(), 3);
      }
      return;
    }
    else {
      // The action parameter becomes the request's action. The request is sent and the web view's
      // page progress starts.
      LinkRequest request = new LinkRequest(Integer.parseInt((String)this.params.get("action")), 1, this);
      request.isLocal = isLocal;
      request.onSendDone();
      if ((this.webView != null) &&
        (this.webView.getTztWebViewProgressListener() != null)) {
        this.webView.getTztWebViewProgressListener().StartPageProgress();
      }
    }

    // The dialog is created on the UI thread. The direct path returns before this point, so it
    // shows no dialog.
    AppState.activity.runOnUiThread(new ShowProgressDialogRunnable(this));
  }

  /** Starts the download (the web shell's name for reload). */
  public void execute(boolean isLocal)
  {
    reload(isLocal);
  }

}
