/*
 * Runs a certificate enrollment flow inside a web view. onCreate builds the title bar and web
 * view, gets the certificate client, applies the license and, while the stored "TianweiCert" flag
 * is empty, sets the admin and user PINs. Pages reach native code through listener objects that
 * initWebView attaches. Those paths lead to sendFuncRequest, which posts a CSR with user fields to
 * the request server, and to signMessage, which signs with the installed certificate whose serial
 * matches a stored one. Activity results bring in captured or picked images (saved under the files
 * dir before the current URL reloads) or a page to navigate to. Flags and serials live in the
 * private "<package>.pwd" preferences.
 */
package com.zalravel.cert.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;
import android.view.View;

import com.itrus.raapi.implement.ClientForAndroid;
import com.zalravel.android.simple.web.LocalWebServer;
import com.zalravel.tzt.android.app.BaseActivity;
import com.zalravel.tzt.android.config.AppConfig;
import com.zalravel.tzt.android.util.resource.ResourceHelper;
import com.zalravel.tzt.android.widget.title.TitleBarLeftClickListener;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.tool.web.TztWebViewAudioListener;
import com.zalravel.android.simple.tool.web.TztWebViewCERRequestListener;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;
import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;
import com.zalravel.android.simple.tool.web.TztWebViewRequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	/**
	 * Field initializers run before onCreate, so this listener already exists when initWebView
	 * attaches it.
	 */
	public TztWebViewCERRequestListener cerRequestListener = new CerRequestListener(this);

	/**
	 * Stays null until onCreate sets it to the package name followed by "TW_CERT".
	 */
	String certTag;

	/**
	 * verifyUserPin only toasts and logs on failure, so GenCSR runs even with an unverified PIN.
	 * The request uses fixed subject fields and a 1024-bit RSA key, and the result is returned
	 * unchecked, with the client's last error logged beside it.
	 */
	final String generateCsr() {
		verifyUserPin();
		String p10 = this.certClient.GenCSR("测试1", "110101199001010011", "user@mail.example", "技术部", "示例信息", 1024, "RSA");

		Log.i("1", "生成p10的err ====" + getLastError() + " p10 = " + p10);
		return p10;
	}

	/**
	 * The listeners are attached before loadUrl so that callbacks from the first page load reach
	 * them. Weight 1 lets the view take the space left in the container after the title bar, which
	 * onCreate adds first.
	 */
	private void initWebView(LinearLayout container) {
		this.webView = new TztWebView(container.getContext());
		LayoutParams viewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewLayoutParams.weight = 1.0f;
		this.webView.setLayoutParams(viewLayoutParams);

		this.webView.setTztWebViewClientUrlDealListener(this.urlDealListener);
		this.webView.setTztWebViewProgressListener(this.progressListener);
		this.webView.setTztWebViewRequestListener(this.requestListener);
		this.webView.setTztWebViewAudioListener(this.audioListener);
		this.webView.setTztWebViewCERRequestListener(this.cerRequestListener);
		this.webView.setWebServer(ConfigUtils.getWebServer());
		this.webView.loadUrl(ConfigUtils.getConfigString("tztiniturlhtsc", 1));
		this.webView.setBackgroundColor(Color.parseColor("#383838"));
		container.addView(webView);
	}

	/**
	 * A return code of 0 stores "yes" and any other code stores "". Because onCreate calls this
	 * right after setAdminPin, which writes the same key, this call's outcome is what persists and
	 * decides whether the next onCreate repeats both PIN setups.
	 */
	private void setUserPin() {

		int provider = this.certClient.CInitUserPIN("1234", "1234");
		if (0 == provider) {
			putStoredValue("TianweiCert", "yes");
		} else {
			putStoredValue("TianweiCert", "");
			Log.i("1", "ret = " + provider + " ，设置用户密码 err：" + getLastError());
		}
	}

	/**
	 * Writes the same "TianweiCert" flag as setUserPin. onCreate calls setUserPin next, which
	 * overwrites the value stored here.
	 */
	private void setAdminPin() {

		int provider = this.certClient.CSetAdminPIN("", "1234", 0);
		if (provider == 0) {
			Log.i("1", "ret = 0 ，CSetAdminPIN成功！");
			putStoredValue("TianweiCert", "yes");
		} else {
			Log.i("1", "ret = " + provider + " ，CSetAdminPIN操作失败！");
			putStoredValue("TianweiCert", "");
		}
	}
	private final String userPin = "123456";

	/**
	 * The "license" value comes from the app settings. A return of 0 means accepted, 1 means a
	 * test license and anything else a failure, but every case is only logged and startup
	 * continues.
	 */
	private void setLicense() {

		int provider = this.certClient.SetLicense(ConfigUtils.getAppSettings().getValue("license", 0));

		if (0 == provider) {
			Log.i("1", "LICENSE设置成功！");
		} else if (1 == provider) {
			Log.i("1", "测试LICENSE设置成功！");
		} else
			Log.i("1", "LICENSE设置失败！");
	}

	/**
	 * Mode 0 is MODE_PRIVATE. A missing key yields "", which callers treat as "not set".
	 */
	public String getStoredValue(String key) {

		SharedPreferences sharedpreferences = getSharedPreferences(getPackageName() + ".pwd", 0);

		return sharedpreferences.getString(key, "");
	}

	/**
	 * Set when request 102 returns a URL and reloaded after an image has been saved.
	 */
	protected String currentUrl;

	/**
	 * buildKey appends this index. Nothing shown changes it, so keys end in "_0".
	 */
	private int tagSuffixIndex = 0;

	private String pendingText = "";

	private String timeStamp = String.valueOf(System.currentTimeMillis());

	/**
	 * Returns nothing and does not throw, so callers go on whether or not the PIN matched.
	 */
	void verifyUserPin() {
		int ret = this.certClient.VerifyUserPIN("", "1234", 0);
		if (ret == 0) {
			Log.i("1", "ret = 0,VerifyUserPIN成功！");
		} else {
			Toast.makeText(this, "verifyPIN错误号= " + ret, 0).show();
			Log.i("1", "ret = " + ret + ",VerifyUserPIN失败！");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("1", "-----onConfigurationChanged----");

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else {
			int orientation = getResources().getConfiguration().orientation;
		}

	}

	/**
	 * The path where a capture is expected. For requests 100 and 101, onActivityResult prefers it
	 * over the data carried by the result intent.
	 */
	private String pendingImagePath;

	/**
	 * Only types 1 and 3 are handled. Callback 0 resolves a fresh path from the type and the
	 * previous path, callback 1 clears the selection, and other values do nothing.
	 */
	@Override
	public void onSelectResult(int type, int callBackId) {
		switch (type) {
			case 1:
			case 3: {
				if (callBackId == 0) {
					this.pendingImagePath = resolveImagePath(type, this.pendingImagePath);
				} else if (callBackId == 1) {
					clearSelection();
					return;
				}
			}
		}
	}

	/**
	 * The certificate client is fetched after the views are built. The license is applied before
	 * the PIN setup that depends on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(this, "tztmain_htsc"));
		this.certTag = getPackageName() + "TW_CERT";
		// A title bar that already exists means the views were built earlier, so they are not
		// built again. In that case webView may stay null, which onResume guards against.
		if (this.titleBar == null) {
			this.fromIntent = getIntent().getStringExtra("fromintent");

			this.mainLayout = ((LinearLayout) findViewById(ResourceHelper.getId(this, "tztmainview")));

			initTitleBar(this.mainLayout);

			initWebView(this.mainLayout);
			setupViews();

			// With no "fromintent" extra, the activity was opened directly and loads its initial
			// page itself.
			if ((this.fromIntent == null) || (this.fromIntent.length() <= 0)) {
				loadInitialPage(true);
				
			} 
		}
		
		this.certClient = ClientForAndroid.getInstance(this);
		setLicense();
		
		// An empty flag means the PIN setup never ran or its last attempt failed.
		if (getStoredValue("TianweiCert").equals("")) {
			setAdminPin();
			setUserPin();
		}

		// These are static fields, so every user of AppConfig sees the new values.
		AppConfig.bufferSize = 1024;
		AppConfig.useNetworkCheck = true;
		
		// Shows the traffic warning dialog (type 1, yes code 2, no code 0) whenever the detected
		// network type differs from mobileNetwork.
		if (mobileNetwork != getNetworkType(this)) {
			showConfirmDialog("", "您正在使用2G/3G网络，可能产生大量流量费用。", 1, 2, 0);
		}
	}

	String errorText = "";

	/*签名*/
	ClientForAndroid certClient = null;

	String saveName;

	/**
	 * Created with a reference to this activity. It is attached to the web view in initWebView
	 * along with the other listener fields.
	 */
	private TztWebViewClientUrlDealListener urlDealListener = new MainUrlDealListener(this);

	private TztWebViewProgressListener progressListener = new MainProgressListener(this);

	TztWebViewRequestListener requestListener = new CertRequestListener(this);

	private TztWebViewAudioListener audioListener = new MainMediaListener(this);

	Button actionButton = null;

	LinearLayout mainLayout;

	private final String keyStorePassword = "KeyStorePwd";

	/**
	 * The back press goes to handleBack, and returning false without calling super keeps the base
	 * class from processing it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			handleBack();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * GoBackOnLoad runs on every resume. The null check covers the case where onCreate skipped
	 * building the web view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.webView != null)
			this.webView.GoBackOnLoad();
	}

	/**
	 * The target's directory parts are rebuilt below the files dir. For example, "/img/a/b.jpg"
	 * drops its leading slash, the loop moves "img/" and then "a/" into dataDir, and the file
	 * becomes b.jpg in files/img/a/.
	 */
	public void copyFile(String from, String to) {
		String dataDir = getApplicationContext().getFilesDir().getPath();
		if (!dataDir.endsWith("/")) {
			dataDir = dataDir + "/";
		}
		// sub directories of the target name are rebuilt below the app's files dir
		if (to.indexOf("/") >= 0) {
			if (to.startsWith("/")) {
				to = to.substring(1, to.length());
			}
			int off = 0;
			while (to.indexOf("/") >= 0) {
				off = to.indexOf("/");
				dataDir = dataDir + to.substring(0, off + 1);
				to = to.substring(off + 1, to.length());
			}
		}

		// Rejects targets whose canonical path escapes the files dir, such as names with ".."
		// segments, by returning without copying.
		if (!isInsideDir(getApplicationContext().getFilesDir(), new File(dataDir + to))) {
			return;
		}

		File file = new File(dataDir);

		if (!file.exists()) {
			file.mkdir();
		}

		to = dataDir + to;

		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(from);
			os = new FileOutputStream(to);
			byte[] buffer = new byte[100];
			int len;

			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}

			is.close();
			os.flush();
			os.close();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adding the separator means "/x/files2" does not count as inside "/x/files". Canonical paths
	 * resolve ".." and symbolic links. An IOException is treated as outside.
	 */
	private static boolean isInsideDir(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/* 显示提示对话框 */
	void showConfirmDialog(String backUrl, String sMsg, int dlgType, int dlgYes, int dlgNo) {
		new TztAlertDialog(this, 0, "", sMsg, 0, dlgType, new ExitConfirmListener(this, dlgYes, backUrl),
				new SettingsDialogNoListener(this, dlgNo));
	}

	Runnable refreshTask = new LoadNextUrlRunnable(this);

	Runnable loadUrlTask = new LoadNextUrlTask(this);

	/**
	 * The "javascript:" prefix lets the callback load these strings as script URLs. A missing key
	 * concatenates to "javascript:null". pkcs10Request must be set before this call or null is
	 * sent as the CSR. The request is registered with addRequest before execute.
	 */
	void sendFuncRequest(Map params, int funCode) {
		String jsFunTrue;
		String urlTrue = (String) params.get("urltrue");

		jsFunTrue = "javascript:" + (String) params.get("jsfuntrue");
		Log.i("1", "urltrue-----------" + urlTrue + "\njsfuntrue = " + jsFunTrue);

		String urlFalse = (String) params.get("urlfalse");
		String jsFunFalse = "javascript:" + (String) params.get("jsfunfalse");
		Log.i("1", "urlfalse----------" + urlFalse + "\njsfunfalse = " + jsFunFalse);

		String userID = (String) params.get("userid");
		String cookie = (String) params.get("cookie");
		System.out.println("---userid=" + userID);
		String keytype = (String) params.get("tztcerttype");
		// An absent or empty certificate type defaults to "0", which is passed on to
		// CertImportCallback.
		if ((keytype == null) || (keytype.length() <= 0)) {
			keytype = "0";
		}
		TztNetWork.Request addtion = new TztNetWork.Request(ConfigUtils.getRequestServer(), 32060,
				new CertImportCallback(this, urlFalse, jsFunFalse, keytype, urlTrue, jsFunTrue));

		addtion.addParam("funcNO", "" + funCode);
		addtion.addParam("user_id", userID);
		addtion.addParam("cookie", cookie);
		addtion.addParam("first_install", "1");
		addtion.addParam("pkcs10", this.pkcs10Request);

		addRequest(addtion);

		addtion.execute();
	}

	String getLastError() {

		String err = this.certClient.GetLastErrInfo();

		return err;
	}

	String pkcs10Request;

	/**
	 * commit writes synchronously, so the value is on disk before the method returns.
	 */
	public void putStoredValue(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + ".pwd",
				0);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns null when p10 is null or an exception occurs, and "" when no certificate matches.
	 * Each certificate whose serial equals the one stored under buildKey("cert_sn", userId) signs
	 * the UTF-8 bytes with SHA1. If several match, the last signature wins.
	 */
	public String signMessage(String p10, String userId) {
		String ret = null;
		String inStr = null;
		int type = 1;
		if ((p10 != null) && (p10 != "")) {
			try {
				String[] caIDs = this.certClient.FilterCert("", "", "", 0, 30);
				inStr = "";

				for (int i = 0; i < caIDs.length; i++) {
					String sn_no = this.certClient.GetCertAttribute(caIDs[i]).SerialNumber;

					String cert_sn_key = buildKey("cert_sn", userId);
					String cert_sn = getStoredValue(cert_sn_key);

					Log.i("1", " ID = " + caIDs[i] + " sn_no = " + sn_no + " ===== cert_sn = " + cert_sn);

					if (sn_no.equals(cert_sn)) {
						inStr = this.certClient.SignMessageBYTE(p10.getBytes("utf-8"), caIDs[i], "SHA1", type);

						// Removes CR, LF and spaces so the signature is a single line.
						if (!inStr.equals(""))
							inStr = inStr.replace("\r\n", "").replace("\n", "").replace(" ", "");
						Log.i("1", "originalText = " + p10 + " \n signInfo = " + inStr);
					}
				}
				ret = inStr;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
    /**
     * Off the local server, with history available, the view steps back and keeps the title in
     * sync. Any exception here, such as a null URL, is ignored and falls through to the home-page
     * logic.
     */
    @Override
	public void handleBack() {
		String urlGoHome;
		try {
			String currWebUrl = this.webView.getCurWebView().getUrl().toLowerCase();
			ConfigUtils.getWebServer();
			String baseUrl = LocalWebServer.getBaseUrl();
			if ((!currWebUrl.startsWith(baseUrl)) && (this.webView.canGoBack())) {
				this.webView.goBack();
				setTitleText(this.webView.getTitle());
				return;
			}
		} catch (Exception e) {
		}
		urlGoHome = ConfigUtils.getConfigString("tztiniturlhtsc", 1);
		// the configured local address is served from the embedded server's root
		if (urlGoHome.startsWith("http://127.0.0.1:8888"))
			urlGoHome = LocalWebServer.getBaseUrl()
					+ urlGoHome.substring("http://127.0.0.1:8888"
							.length(), urlGoHome.length());
		// On the home page, an activity started from TztInitActivity asks before quitting, and any
		// other case exits at once. Anywhere else, the user is asked to go back home.
		if (urlGoHome.equals(this.webView.getCurWebView().getUrl())) {
			if ((fromIntent != null) && (fromIntent.length() > 0)
					&& (fromIntent.equals("TztInitActivity"))) {
				showConfirmDialog("", "确定退出手机开户吗?", 0, 0, 1);
			} else {
				ConfigUtils.exitApp();
				finish();
			}
		} else
			showConfirmDialog(urlGoHome, "确定要返回到开户首页吗?", 0, 1, 1);
	}

    /**
     * Appends "_" and tagSuffixIndex to the base key, so with index 0 a key ends in "_0".
     */
    @Override
	public String buildKey(String name, String id) {
		String str = super.buildKey(name, id);
		return str + "_" + this.tagSuffixIndex;
	}

	/**
	 * Network types 0 and 1 are mobile and Wi-Fi, and Wi-Fi wins when both are connected. A value
	 * is written only when the stored JSON has no non-empty SURFMETHOD, so the first value
	 * recorded is kept. A stored value that is not valid JSON throws JSONException to the caller.
	 */
	public void saveSurfMethod() throws JSONException {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService("connectivity");
		NetworkInfo.State connManager1 = connManager.getNetworkInfo(0).getState();
		NetworkInfo.State connManager2 = connManager.getNetworkInfo(1).getState();
		String surfmethod = "unknown";
		if (connManager2 == NetworkInfo.State.CONNECTED) {
			surfmethod = "wifi";
		} else if (connManager1 == NetworkInfo.State.CONNECTED) {
			surfmethod = "3g";
		}

		if (ConfigUtils.getWebServer() != null) {
			String currSurfMethodStr = ConfigUtils.getWebServer().getValue("SURFMETHOD");
		    JSONObject json = new JSONObject(currSurfMethodStr);
		    
			if( !json.has("SURFMETHOD") || json.get("SURFMETHOD").toString()==null || json.get("SURFMETHOD").toString().length()<=0 ){
			    Map surfMap = new HashMap();
			    surfMap.put("SURFMETHOD", surfmethod);
				ConfigUtils.getWebServer().putValues(
						surfMap);
			}
			
		}
	}

	/**
	 * Starts as "" but onCreate overwrites it with the extra, which can be null. That is why
	 * handleBack checks for null.
	 */
	String fromIntent = "";

	private final int requestCodeCamera = 1010;

	private final int requestCodeGallery = 1011;

	private final int requestCodeCrop = 1012;

	private final int requestCodeCert = 1013;

	/**
	 * Only RESULT_OK is handled. Codes 100 and 101 bring a captured image, 102 a page to open and
	 * 103 a picked image URI.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Bitmap bitmap = null;

		Log.i("1", "-----onActivityResult-----");
		
		if (resultCode == RESULT_OK)
			if (requestCode == 100 || requestCode == 101) {
				
				if (pendingImagePath != null && pendingImagePath.length() > 0) {
					bitmap = decodeFileBitmap(pendingImagePath, requestCode);
				} else if (data != null) {

					Bundle extras = data.getExtras();
					if (extras != null) {

						Object tmpObject = extras.get("data");

						// The "data" extra bitmap is used only while external storage is mounted.
						if ((tmpObject != null) && (Environment.getExternalStorageState().equals("mounted"))) {

							bitmap = (Bitmap) tmpObject;
						}

					} else {
						if (data.getData() != null) {
							String path = data.getData().getPath();
							if (path != null) {
								bitmap = decodeFileBitmap(path, requestCode);
							}
						}
					}
				}

				if (bitmap != null)
					try {
						String filePath = pendingImagePath;
						long fileSize = getFileSize(filePath);
						Log.i("1", "castToBitmap——path =======" + filePath + "文件大小=====" + fileSize / 1024 + "kb");

						// The size is compared in whole KB. For example, 300000 bytes gives 292,
						// and above bufferCount the bitmap is re-encoded by saveBitmap instead of
						// copying the bytes.
						if ((fileSize / 1024) > AppConfig.bufferCount) {
							Log.i("1", " ---------saveFile--------");
							saveBitmap(bitmap, saveName);
						} else {
							Log.i("1", " ---------savePic--------");
							copyFile(filePath, saveName);
						}

						// The bitmap cannot be used after recycle, so this comes after both save
						// paths.
						bitmap.recycle();
						this.webView.loadUrl(this.currentUrl);
					} catch (IOException e) {
						Log.e("saveFile", e.getMessage());
						Toast.makeText(this, "保存图片失败!", 1).show();
					}
			}

			else if (requestCode == 102) {
				if (data == null)
					return;

				Bundle extras = data.getExtras();

				if (extras != null) {

					// A cancel flag exits the app, finishes the activity and kills the process.
					if (extras.getBoolean("onCancelActivity")) {
						ConfigUtils.exitApp();
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						return;
					}

					String url = extras.getString("url");
					// Skips a URL equal to the current web tag so the same page is not reloaded.
					// The load is posted through loadUrlTask after currentUrl is set.
					if ((url != null) && (url.length() > 0) && (!url.equals(this.webView.getCurrWebTag()))) {
						this.currentUrl = url;
						runOnUiThread(this.loadUrlTask);

						// Returning to the initial page resets both flags and hides the action
						// button.
						if (url.equals(ConfigUtils.getConfigString("tztiniturlhtsc", 1))) {
							this.resetFlags = new boolean[] { true, true };
							this.actionButton.setVisibility(View.INVISIBLE);
						}

					}

				}

			} else if (requestCode == 103) {
				Uri uri = data.getData();

				Log.e("uri", uri.toString());
				try {
					bitmap = decodeUriBitmap(uri, requestCode);
					if (bitmap != null)
						try {
							String filePath = getPathFromUri(this, uri);

							long fileSize = getFileSize(filePath);
							Log.i("1", "castToSelectBitmap——path =======" + filePath + "文件大小====="
									+ fileSize / 1024 + "kb");

							if ((fileSize / 1024) > AppConfig.bufferCount) {
								Log.i("1", " ---------saveFile--------");
								saveBitmap(bitmap, saveName);
							} else {
								Log.i("1", " ---------savePic--------");
								copyFile(filePath, saveName);
							}
							bitmap.recycle();

							this.webView.loadUrl(this.currentUrl);
						} catch (IOException e) {
							Log.e("saveFile", e.getMessage());
							Toast.makeText(this, "保存图片失败", 1).show();
						}
				} catch (Exception e) {
					Log.e("Exception", e.getMessage(), e);
				}

			}

	}

	int pendingResult = -1;

	/**
	 * Names have one-second resolution, so two calls within the same second return the same path.
	 * File.delete only removes an empty directory, so a folder that still holds files remains and
	 * mkdir is skipped.
	 */
	@Override
	public String createImagePath() {

		String photoDir = Environment.getExternalStorageDirectory() + "/zztztkh";

		File pathDir = new File(photoDir);
		if (pathDir.exists())
			pathDir.delete();

		if (!pathDir.exists()) {
			pathDir.mkdir();
		}

		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String mName = format.format(date) + ".jpeg";
		String realPath = photoDir + "/" + mName;
		return realPath;
	}

	@Override
	public void initTitleBar(LinearLayout parent) {
		// The title bar is added to the parent before initWebView runs, so it comes first in the
		// layout.
		this.titleBar = new MainTitleBarView(this, parent.getContext());
		this.titleBar.setLeftViewType(11);
		this.titleBar.show();
		this.titleBar.setTztTitleBarLeftViewClickListener(this.titleLeftClickListener);
		this.titleBar.setTztTitleBarRightViewClickListener(this.titleRightClickListener);
		float scale = getApplicationContext().getResources().getDisplayMetrics().density;
		// The height is 50dp converted to pixels, so a density of 2.0 gives 100 px.
		this.titleBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50.0F * scale)));

		setTitleText(ResourceHelper.getString(parent.getContext(), "tztapp_name"));

		parent.addView(this.titleBar);
	}

	private TitleBarLeftClickListener titleLeftClickListener = new TitleBarBackListener(this);

	private TitleBarLeftClickListener titleRightClickListener = new TitleBarClickListener(this);

	/**
	 * Both flags start true and are set back to true when request 102 navigates to the initial
	 * page.
	 */
	boolean[] resetFlags = { true, true };

}
