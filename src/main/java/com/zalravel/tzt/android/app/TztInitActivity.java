/*
 * Shows a splash screen while, in the background, it may ask the update server about the app
 * version, loads a startup page into a small web view and starts an asset-copy thread. onCreate
 * sizes the splash layout and decides whether an ad may show. It then schedules InitLayoutRunnable
 * after splashDelay, fires the version request and adds the web view. The listeners, runnables and
 * callbacks it creates all receive this activity, whose public methods showAlert, openMainActivity
 * and exitApp either move on to MainActivity or end the process.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.android.simple.app.TztNetWork;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalravel.cert.android.app.ConfigUtils;
import com.zalravel.cert.android.app.MainActivity;
import com.zalravel.tzt.android.config.AppConfig;
import com.zalravel.tzt.android.util.resource.ResourceHelper;
import com.zalravel.tzt.android.widget.TztDialog;
import com.zalravel.tzt.android.widget.viewflow.ViewFlow;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.io.File;

public class TztInitActivity extends BaseActivity {
    ViewFlow viewFlow;
    LinearLayout splashLayout;
    Button startButton;
    protected TztWebView webView;
    String message;
    boolean launchedMain;
    /**
     * Delay in milliseconds before InitLayoutRunnable runs. onCreate sets it to 3000 when
     * savedVersionCode equals the installed version code and to 5000 when they differ.
     */
    private int splashDelay = 3000;
    float density;
    String label = "";

    String dialogMessage = "";

    boolean forceUpdate = false;

    boolean showAd = false;

    private String tagA = "", nameA = "", keyA = "", valueA = "", extraA = "";

    /**
     * Built once when the activity object is constructed, by turning the storage directory into a
     * string through concatenation with an empty string.
     */
    File externalStorageDir = new File("" + Environment.getExternalStorageDirectory());


    private void addWebView(LinearLayout layout) {
        webView = new TztWebView(layout.getContext());
        // The 1x1 pixel size with weight 1 lets the linear layout give the web view whatever space
        // is left along its orientation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, 1);
        params.weight = 1.0f;
        webView.setLayoutParams(params);
        webView.setWebServer(ConfigUtils.getWebServer());
        // The start page comes from the config entry tztiniturlhtsc, read with argument 1. It is
        // loaded on the web server that was set just above.
        webView.loadUrl(ConfigUtils.getConfigString("tztiniturlhtsc", 1));
        webView.setTztWebViewProgressListener(new InitWebProgressListener(this));
        layout.addView(webView);
    }

    public void exitApp() {
        finish();
        // Killing the process after finish ends every thread in the app as well, including the one
        // started by checkVersion, not only this screen.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    public void checkVersion(){
        AssetCopyThread acThread = new AssetCopyThread(this);
        acThread.start();
    }

    @Override
    public void showAlert(int reserve1, int reserve2, String title, String content) {
        // Empty or null content shows no dialog at all. A missing title is replaced with a fixed
        // Chinese default.
        if (content == null || content.length() == 0)
            return;
        if (title == null || title.length() == 0)
            title = "温馨提示";

        // AppConfig.useCustomDialog picks the app's TztDialog with confirm and cancel listeners.
        // Otherwise a stock AlertDialog is shown, whose positive button is wired to the update
        // listener and negative button to the exit listener.
        if(AppConfig.useCustomDialog) {
            new TztDialog(this,0,title,content,0,
                    new InitConfirmListener(this),new InitCancelListener(this));
        }else {
            new AlertDialog.Builder(this)
                    // 设置对话框的标题
                    .setTitle(title)
                    // 设置对话框的内容
                    .setMessage(dialogMessage)
                    // 设置对话框的按钮
                    .setPositiveButton("确定", new InitUpdateClickListener(this))
                    .setNegativeButton("取消", new InitExitClickListener(this)).show();
        }

    }

    @Override
    public void openMainActivity() {
        // Set before the new activity starts, so code reading this flag sees that the main screen
        // was already launched.
        launchedMain = true;
        Intent intent = new Intent();
        intent.putExtra("fromintent", "TztInitActivity");
        // The class name is resolved within this app's own package, so the intent targets
        // MainActivity explicitly.
        intent.setClassName(this.getApplicationContext().getPackageName(), MainActivity.class.getName());
        this.startActivity(intent);
        // Finishing removes the splash from the back stack, so leaving MainActivity does not
        // return here.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceHelper.getLayoutId(this, "tzt_initmain"));
        splashLayout = (LinearLayout) this.findViewById(ResourceHelper.getId(this, "tztinitview"));
        // The tzt_initimg array supplies width, height and left margin in that order. A missing
        // resource or an array with fewer than three items is caught, and the layout keeps its
        // inflated size.
        try {
            int[] img = ResourceHelper.getIntArray(this,"tzt_initimg");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(img[0], img[1]);
            layoutParams.leftMargin = img[2];
            splashLayout.setLayoutParams(layoutParams);
        }catch (Exception e){

        }

        // An ad is allowed only when the session count is zero or less and at least one startup
        // URL is configured.
        if (ConfigUtils.sessionCount > 0 || ConfigUtils.startupUrls == null
                || ConfigUtils.startupUrls.length < 1) {
            showAd = false;
        } else {
            showAd = true;
        }
        splashDelay = (savedVersionCode == getVersionCode(this)) ? 3000 : 5000;
        // The start button is looked up only when the resource id exists, because this layout may
        // not include it.
        if (ResourceHelper.getId(this, "tzt_starttogo") > 0) {

            startButton = (Button) findViewById(ResourceHelper.getId(this, "tzt_starttogo"));
            if (startButton != null) {
                startButton.setOnClickListener(new InitClickListener(this));
            }
        }
        Handler initHander = new Handler();
        initHander.postDelayed(new InitLayoutRunnable(this), splashDelay);

        // The version request goes out only when checking is enabled and an update URL exists. It
        // is registered with addRequest before execute.
        if (ConfigUtils.needVersionCheck && ConfigUtils.getUpdateUrl() != null) {
            TztNetWork.Request request = new TztNetWork.Request(ConfigUtils.getUpdateUrl(),
                    2, new InitNetCallback(this));
            request.addParam("Version", ConfigUtils.appVersion);
            addRequest(request);
            request.execute();
        }

        addWebView(splashLayout);
        checkVersion();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // A back key-down exits the whole process and returns false. Every other key event goes to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitApp();
        } else{
            result = super.onKeyDown(keyCode,event);
        }
        return result;
    }
}
