/*
 * Base screen that the web shell's activities extend. onCreate sets up AppConfig and swaps the
 * stored version code for the current one, so savedVersionCode holds the previous run's value.
 * Calls that change the screen (setTitleText, showMessageBox, onMessage) only store their data in
 * appState or pendingItems and send a code to messageHandler, which does the UI work. Requests
 * kept with addRequest and the location client started by setupViews are both shut down in
 * onDestroy. The photo flow runs takePhoto's dialog, then onSelectResult, which subclasses
 * override, and resolveImagePath, which opens the gallery or TztSelfPhoto.
 */
package com.zalravel.tzt.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.tzt.android.config.AppConfig;
import com.zalravel.tzt.android.data.AppSession;
import com.zalravel.tzt.android.util.resource.ResourceHelper;
import com.zalravel.tzt.android.widget.TztDialog;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.CRC32;

/**
 * The web shell's screens: the settings (config), the title bar and web view, messages posted to
 * the main thread (title, alert, info, toast, and items for onItemAction), dialogs, the photo
 * choice, and the location fix.
 */
public class BaseActivity extends Activity {
	/**
	 * Set in onCreate; null until then.
	 */
	public AppConfig config;
	/**
	 * The one set of values that the title and message posts refer to. Each call overwrites its
	 * fields, because they are not kept apart per message.
	 */
	public AppSession appState = new AppSession();
	public TztWebView webView;
	public TztTitleBarLayoutView titleBar;
	View progressView;
	Dialog dialog;
	/**
	 * Filled from setting tztiniturlhtsc (section 1) before reloadWebRunnable runs in
	 * loadInitialPage.
	 */
	String initUrl = "";
	Runnable reloadWebRunnable = new BaseActivityReloadWebRunnable(this);
	LocationClient locationClient;
	BDLocationListener locationListener = new BaseActivityLocationListener(this);
	Vibrator vibrator;
	/**
	 * Message codes sent here: 0 after setTitleText, 1 after showMessageBox, -1 after onMessage.
	 */
	protected Handler messageHandler = new BaseActivityHandler(this);
	/** The id card number of the customer the page runs for. */
	public String userId = "";
	/** When the video witness was last opened, so that a double tap opens it once. */
	public long lastVideoOpenTime;
	/** The version code of the app's last run (0 on the first). */
	int savedVersionCode;
	/** What getNetworkType gives off a mobile (cellular) network. */
	protected int mobileNetwork = 0;
	/**
	 * Guarded by synchronizing on the list itself, both in addRequest and in onDestroy.
	 */
	private final List<TztNetWork.Request> requests = new ArrayList<TztNetWork.Request>();
	/**
	 * A concurrent queue, so onMessage can add to it from any thread; handleCustomMessage takes
	 * one item per call, oldest first.
	 */
	private final ConcurrentLinkedQueue<ListItemData> pendingItems = new ConcurrentLinkedQueue<ListItemData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.setContext(getApplicationContext());
		config = AppConfig.getInstance();
		// the local web server's pages read the network type through the app's current activity
		if (AppState.activity == null)
			AppState.activity = this;
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The old value is read before the new one is saved. Example: a last run as 12 and this
		// run as 13 give savedVersionCode 12 and store 13. On a first run the stored value is
		// missing and parseInt gives 0.
		savedVersionCode = ResourceHelper.parseInt(config.getString2("tztVersionCode"));
		config.saveString("tztVersionCode", "" + getVersionCode(this));
	}

	/** The app's version code from its manifest. */
	int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A package that is not found gives 0, the same as a first run.
			return 0;
		}
	}

	@Override
	protected void onDestroy() {
		// Null when setupViews never ran.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		synchronized (requests) {
			// Once a request is inactive and has no callback, an answer that still arrives reaches
			// no code of this screen; the list is then emptied.
			for (TztNetWork.Request request : requests) {
				request.active = false;
				request.callback = null;
			}
			requests.clear();
		}
		super.onDestroy();
	}

	/** Keeps a request of this screen; once the screen is gone its answer is dropped. */
	public void addRequest(TztNetWork.Request request) {
		synchronized (requests) {
			requests.add(request);
		}
	}

	/** Starts the location client; its listener keeps the first fix in AppConfig. */
	protected void setupViews() {
		// The client and its listener are made only once; later calls just start it again.
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			// The interval between location fixes, in milliseconds.
			option.setScanSpan(3000);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(locationListener);
		}
		locationClient.start();
	}

	/** Loads the start page again, after a second on a thread of its own when wait is set. */
	protected void loadInitialPage(boolean wait) {
		if (wait) {
			new Thread(new BaseActivityInitUrlRunnable(this)).start();
		} else {
			// Without wait, the address is read and the page reloaded on the calling thread.
			initUrl = config.readSetting("tztiniturlhtsc", 1);
			reloadWebRunnable.run();
		}
	}

	public void initTitleBar(LinearLayout parent) {
		// The view takes the parent's context, while the listeners get this screen.
		titleBar = new BaseActivityTitleBarView(this, parent.getContext());
		titleBar.setLeftViewType(11);
		titleBar.show();
		titleBar.setTztTitleBarLeftViewClickListener(new BaseActivityTitleBarListener(this));
		titleBar.setTztTitleBarRightViewClickListener(new BaseActivityTitleBarEventListener(this));
		parent.addView(titleBar);
	}

	/** Shows the title; an empty one shows the page's own title. */
	public void setTitleText(String title) {
		appState.title = title;
		messageHandler.sendMessage(Message.obtain(messageHandler, 0));
	}

	public void showProgress() {
		runOnUiThread(new BaseActivityShowProgressRunnable(this));
	}

	public void hideProgress() {
		runOnUiThread(new BaseActivityHideProgressRunnable(this));
	}

	/** Posts an item (code, text) to onItemAction on the main thread. */
	public void onMessage(String message, int code) {
		pendingItems.add(new ListItemData(this, 0, code, "", message));
		messageHandler.sendMessage(Message.obtain(messageHandler, -1));
	}

	/** A posted item arrives here on the main thread. */
	public void onItemAction(int index, ListItemData item) {
	}

	void handleCustomMessage(int what, AppSession state) {
		// Items are matched to calls in queue order, not by code: any call takes the oldest posted
		// item. When none is queued, one is built from what and from the session's title and
		// message.
		ListItemData item = pendingItems.poll();
		if (item == null)
			item = new ListItemData(this, what, what, state.title, state.message);
		onItemAction(what, item);
	}

	/** Shows a message dialog on the main thread (showAlert). */
	public void showMessageBox(int kind, int duration, String title, String message) {
		appState.kind = kind;
		appState.duration = duration;
		appState.title = title;
		appState.message = message;
		messageHandler.sendMessage(Message.obtain(messageHandler, 1));
	}

	public void showAlert(int kind, int duration, String title, String message) {
		// Custom dialog type 1 has a yes button only; the system dialog likewise gets a single
		// positive button.
		if (AppConfig.useCustomDialog) {
			new TztDialog(this, 0, title, message, 1, new BaseActivityDialogYesListener(this),
					new BaseActivityDialogNoListener(this));
		} else {
			new AlertDialog.Builder(this).setTitle(title).setMessage(message)
					.setPositiveButton("\u786e\u5b9a", new BaseActivityDialogDismissListener(this)).show();
		}
	}

	public void showInfoDialog(int kind, int duration, String title, String message) {
		// Type 0 has both a yes and a no button; the system dialog gets a positive and a negative
		// button.
		if (AppConfig.useCustomDialog) {
			new TztDialog(this, 0, title, message, 0, new BaseActivityDialogYesListener(this),
					new BaseActivityDialogNoOpListener(this));
		} else {
			new AlertDialog.Builder(this).setTitle(title).setMessage(message)
					.setPositiveButton("\u786e\u5b9a", new BaseActivityDialogIgnoreListener(this))
					.setNegativeButton("\u53d6\u6d88", new BaseActivityDialogCancelListener(this)).show();
		}
	}

	/** Where the screen hands over to the main screen; the splash screen does it. */
	public void openMainActivity() {
	}

	/** Back: one page back in the web view, else asks whether to leave the app. */
	public void handleBack() {
		// goBack checks canGoBack again and goes back one page; the exit question appears only
		// when there is no history.
		if (webView != null && webView.canGoBack()) {
			goBack();
		} else if (AppConfig.useCustomDialog) {
			new TztDialog(this, 0, "", "\u786e\u5b9a\u9000\u51fa\u5417?", 0, new BaseActivityExitConfirmListener(this),
					new BaseActivityExitDialogNoListener(this));
		} else {
			new AlertDialog.Builder(this).setMessage("\u786e\u5b9a\u9000\u51fa\u5417?")
					.setPositiveButton("\u786e\u5b9a", new BaseActivityExitDialogListener(this))
					.setNegativeButton("\u53d6\u6d88", new BaseActivityDialogCancelListener(this)).show();
		}
	}

	/** One page back in the web view; with none left the screen closes. */
	public void goBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			setTitleText(webView.getTitle());
		} else {
			finish();
		}
	}

	/** The key a stored value of one certificate type or user is kept under. */
	public String buildKey(String name, String id) {
		// Example: "idcard" and "123" give "idcard_123".
		return name + "_" + id;
	}

	public String createImagePath() {
		// Named by the current millisecond, so two calls in the same millisecond give the same
		// path.
		return new File(getFilesDir(), System.currentTimeMillis() + ".jpeg").getPath();
	}

	/**
	 * Asks whether to take the photo (type 1) or pick one (type 3); the answer goes to
	 * onSelectResult (0 go on, 1 cancel).
	 */
	public void takePhoto(LinearLayout parent, int type) {
		// Each call replaces the dialog field with the new dialog.
		dialog = new Dialog(parent.getContext());
		LinearLayout buttons = new LinearLayout(parent.getContext());
		Button ok = new Button(parent.getContext());
		ok.setText(type == 3 ? "\u4ece\u76f8\u518c\u9009\u62e9" : "\u62cd\u7167");
		ok.setOnClickListener(new BaseActivityPositiveButtonListener(this, type));
		Button cancel = new Button(parent.getContext());
		cancel.setText("\u53d6\u6d88");
		cancel.setOnClickListener(new BaseActivityNegativeButtonListener(this, type));
		buttons.addView(ok);
		buttons.addView(cancel);
		dialog.setContentView(buttons);
		dialog.show();
	}

	void onButtonResult(int index, int which) {
		// which 1 maps to 0 (go on); any other value maps to 1 (cancel).
		onSelectResult(index, which == 1 ? 0 : 1);
	}

	/** The answer to takePhoto: callBackId 0 goes on, 1 cancels. */
	public void onSelectResult(int type, int callBackId) {
	}

	/**
	 * Starts the photo: type 3 picks one from the gallery (request 103, path unchanged), any other
	 * takes one with TztSelfPhoto into a new file (request 100), whose path it returns.
	 */
	protected String resolveImagePath(int type, String path) {
		if (type == 3) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, 103);
			return path;
		}
		String newPath = createImagePath();
		Intent intent = new Intent(this, TztSelfPhoto.class);
		intent.putExtra("savepath", newPath);
		startActivityForResult(intent, 100);
		return newPath;
	}

	/** The photo choice ended without a photo: the page's wait ends. */
	protected void clearSelection() {
		// Calls StopProgress only when both a web view and a progress listener exist.
		if (webView != null && webView.getTztWebViewProgressListener() != null)
			webView.getTztWebViewProgressListener().StopProgress();
	}

	/** The picture in the file, scaled down by powers of two to at most twice bufferSize a side. */
	protected Bitmap decodeFileBitmap(String path, int requestCode) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, so no pixels are allocated; the second pass decodes
		// with the chosen sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	protected Bitmap decodeUriBitmap(Uri uri, int requestCode) throws IOException {
		// Decodes at full size, without the sampling that decodeFileBitmap applies; the stream is
		// closed even when decoding throws.
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null)
				in.close();
		}
	}

	private static int sampleSize(BitmapFactory.Options options) {
		// Halves the longer side until it fits. Example, with bufferSize 500: a 2400x1800 picture
		// goes 2400 to 1200 (sample 2), then to 600 (sample 4), and 600 is within 1000, so the
		// sample is 4.
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (side > AppConfig.bufferSize * 2) {
			side /= 2;
			sample *= 2;
		}
		return sample;
	}

	protected long getFileSize(String path) {
		// Null gives 0, and so does a missing file, for which File.length returns 0.
		return path == null ? 0 : new File(path).length();
	}

	/** Saves the picture as JPEG under the given name in the app's files folder. */
	protected void saveBitmap(Bitmap bitmap, String name) throws IOException {
		File file = new File(getFilesDir(), name);
		File dir = file.getParentFile();
		// Creates the parent folders when name holds a subfolder path, so the stream can open.
		if (dir != null && !dir.exists())
			dir.mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// JPEG quality 80 of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
	}

	/** The file path of a picked picture, or the uri's own path. */
	protected String getPathFromUri(Activity activity, Uri uri) {
		String[] columns = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, columns, null, null, null);
		if (cursor != null) {
			try {
				// Falls back to uri.getPath when the query gives no cursor, no row or a null
				// value.
				if (cursor.moveToFirst() && cursor.getString(0) != null)
					return cursor.getString(0);
			} finally {
				cursor.close();
			}
		}
		return uri.getPath();
	}

	/** 1 on a mobile (cellular) network, else 0. */
	protected int getNetworkType(Activity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// No active network or a disconnected one gives 0, the same as Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 0;
	}

	/** The value of key in the query of url, "" when it has none. */
	public String getUrlParam(String url, String key) {
		if (url == null)
			return "";
		int query = url.indexOf('?');
		// With no '?', indexOf gives -1 and the whole string is split, so "a=1&b=2" is read as a
		// query. Example: "...?a=1&B=x%20y" with key "b" gives "x y".
		for (String pair : url.substring(query + 1).split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 skips parts with no name or no '='; names match ignoring case, and the first
			// match wins.
			if (eq > 0 && pair.substring(0, eq).equalsIgnoreCase(key))
				return Uri.decode(pair.substring(eq + 1));
		}
		return "";
	}

	/** The id of an uploaded file: the CRC-32 of its bytes. */
	public long toContactId(byte[] data) {
		// The value is an unsigned 32-bit number, 0 to 4294967295, held in a long; the same bytes
		// always give the same id.
		CRC32 crc = new CRC32();
		crc.update(data);
		return crc.getValue();
	}
}
