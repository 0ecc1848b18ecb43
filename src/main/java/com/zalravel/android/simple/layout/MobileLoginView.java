/*
 * Builds and runs a login and activation form for a mobile number or user name.
 * AppState.config.padding decides which widgets are shown and which login path a click takes. The
 * click handlers store the number and key in AppState and call startLogin or send a LinkRequest.
 * buildRequestBody fills each request's parameters by action, onResponse routes successful answers
 * to the handle methods, and handleResponse deals with failed ones. handleResult reacts to the
 * dialog ids shown along the way by exiting, opening a browser, resending or navigating. Much
 * state is shared through static AppState fields (mobileCode, checkKey, forceFlag, the saved page
 * code) and appContext, so the order in which handlers set forceFlag and consume the saved code
 * decides where the user lands after login.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FeatureFlags;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

/**
 * One instance owns one login page. formInfo.pageCode selects the request startLogin sends (2001
 * and 2000 are handled), and most other branches key on AppState.config.padding.
 */
public class MobileLoginView extends FormPageLayout
{
    /**
     * Holds the mobile number or user name. buildLayout seeds it from AppState.mobileCode, and
     * submitMobile, onLoginButton and onRegisterButton read it back.
     */
    protected tztEditText accountInput;
    /**
     * Seeded from AppState.checkKey. onRegisterButton copies its text into AppState.checkKey,
     * which buildLoginBody sends as CheckKEY.
     */
    protected tztEditText passwordInput;
    /**
     * Wired to loginListener; its label and width change with the padding case in buildLayout.
     */
    protected Button loginButton;
    /**
     * onPrepareRequest disables it for the actions 204, 223, 10000 and 40100.
     */
    protected Button activateButton;
    protected Button registerButton;
    /**
     * Title line; several padding cases in buildLayout replace its text.
     */
    protected TextView titleView7;
    /**
     * Sits beside activateButton inside activateRow.
     */
    protected TextView feeHintView;
    protected TextView descriptionView;
    protected TextView accountLabel;
    protected TextView passwordLabel;
    /**
     * Starts checked when rememberPassword is true; its change listener is a CheckChangeListener
     * built with this page.
     */
    public CheckBox rememberCheck;
    protected LinearLayout accountRow;
    /**
     * Holds loginButton and, for some paddings, registerButton or rightButton next to it.
     */
    protected LinearLayout buttonRow2;
    protected LinearLayout passwordRow;
    protected LinearLayout rememberRow;
    /**
     * Holds activateButton and feeHintView. Only the 2800 case and the tradeOnly branch of the
     * default case add it to the page.
     */
    private LinearLayout activateRow;
    /**
     * Added to the page only in the 2800 and 3000 cases.
     */
    private LinearLayout headerRow;
    /**
     * When appContext.isSupportedAccount() is true, handleLoginParams saves the mobile pass only
     * while this is true; otherwise it saves the pass whatever this holds.
     */
    public boolean rememberPassword = true;
    protected String tempText = null;
    protected String resetLoginFlag = null;
    /**
     * Looked up in the constructor and stays null if that lookup throws. sendActivationSms then
     * returns at once, and getOperatorType reads it.
     */
    protected TelephonyManager telephonyManager;
    /**
     * The listeners are created at field initialisation, before the constructor body runs
     * buildLayout, so they exist when buildLayout attaches them.
     */
    protected View.OnClickListener registerListener = new RegisterClickListener(this);
    protected View.OnClickListener submitListener = new PreloadClickListener(this);
    protected View.OnClickListener loginListener = new MobileLoginClickListener(this);
    protected View.OnClickListener activateListener = new ActivationSmsClickListener(this);
    
    /**
     * Steps run in a fixed order. The page code is written before buildLayout, and the stored
     * mobile pass is loaded only when AppState.mobileCode is empty, so buildLayout can prefill
     * both inputs from AppState.
     */
    public MobileLoginView(final Activity activity, final View hostView, final int pageCode, final Bounds pageBounds) {
        super(activity, hostView, pageBounds, pageCode, false);
        this.formInfo.pageCode = pageCode;
        if (AppUtil.isEmpty(AppState.mobileCode)) {
            AppState.loadMobilePass(this.getContext());
        }
        this.resetLoginFlag = AppUtil.getParam("PARAM_RESET_LOGIN", true);
        this.buildLayout();
        // 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL, so the form sits at the top and is
        // centred across.
        this.setGravity(49);
        // The telephony service is fetched after the layout is built; an exception is printed and
        // leaves the field null.
        if (this.telephonyManager == null) {
            try {
                this.telephonyManager = (TelephonyManager) AppState.activity.getSystemService("phone");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // getImeiAndImsi runs on every construction, whether or not the telephony lookup
        // succeeded.
        this.appContext.getImeiAndImsi();
    }
    
    /**
     * Checks the number in accountInput with AppUtil.isValidPhone. A valid number becomes
     * AppState.mobileCode and goes out as a non-local action 206 request; buildVersionBody fills
     * that request, and onResponse shows its answer as dialog 941.
     */
    final void submitMobile() {
        String mobile = this.accountInput.getText().toString();
        final boolean valid = AppUtil.isValidPhone(mobile);
        if (!valid) {
            // handleResult has no case for dialog 941, so a result of 23 or 4 for it runs
            // onCleanup through the default path.
            this.showMessage(941, "", "请先输入正确的手机号码！", 3);
        }
        else if (valid) {
            AppState.mobileCode = mobile;
            final LinkRequest j = new LinkRequest(206, 0, this);
            if (j != null) {
                j.isLocal = false;
                j.onSendDone();
            }
        }
        else {
            this.onInvalidMobile();
        }
    }
    
    /**
     * Decides where to go once login is done. It compares the page showing in the host group with
     * this page and consumes the saved page code from AppState.
     */
    public void checkRequestState() {
        int pageCode = 0;
        try {
            // The current view may be wrapped in a MyScrollView, whose contentView is the page.
            // Any exception, for example a view that is not a PageView, leaves pageCode at 0.
            final View currentView = this.appContext.unwrapGroup(this.hostView).currentView;
            View pageView;
            if (currentView instanceof MyScrollView) {
                pageView = ((MyScrollView) currentView).contentView;
            }
            else {
                pageView = currentView;
            }
            final PageView page = (PageView) pageView;
            pageCode = page.getPageCode();
        }
        catch (Exception ex2) {}
        if (AppState.hasCode()) {
            final int savedCode = AppState.consumeSavedOrientation(0);
            // Codes -80 and 10090 go back instead of opening a page. Example: saved code 0 with
            // this page on top opens AppUtil.menuCode; saved code 0 with another page on top calls
            // openPage(0, false); saved code 3000 opens page 3000.
            if (savedCode != -80 && savedCode != 10090) {
                AppState.resetCode();
                if (savedCode <= 0 && pageCode == this.formInfo.pageCode) {
                    AppState.resetCode();
                    this.openPage(AppUtil.menuCode, false);
                }
                else {
                    this.openPage(savedCode, false);
                }
            }
            else {
                this.onBack();
            }
        }
        else if (pageCode == this.formInfo.pageCode) {
            AppState.resetCode();
            this.openPage(AppUtil.menuCode, false);
        }
    }
    
    protected void onPreload() {
    }
    
    /**
     * Ignored while a request is pending. Paddings 1002, 1003, 1500, 1501 and 1502 take the
     * user-name-and-password path, which also stores the password. Every other padding takes the
     * number-only path.
     */
    protected void onLoginClick() {
        if (this.waitingForResult) {
            return;
        }
        this.appContext.hideKeyboard();
        switch (AppState.config.padding) {
            case 1002:
            case 1003:
            case 1500:
            case 1501:
            case 1502: {
                this.onRegisterButton(0);
                break;
            }
            default: {
                this.onLoginButton(0);
                break;
            }
        }
    }
    
    /**
     * Padding 2800 opens the SMS composer with a fixed number and body. Other paddings ask the
     * server for the SMS channel list (action 20290), whose records are matched against the SIM's
     * operator type. In both cases a new action 10000 request is then handed to dispatch, and an
     * exception there is dropped.
     */
    protected void sendActivationSms() {
        // A null telephonyManager or a pending request returns before the keyboard is hidden or
        // anything is sent.
        if (this.waitingForResult || this.telephonyManager == null) {
            return;
        }
        this.appContext.hideKeyboard();
        if (AppState.config.padding == 2800) {
            this.sendSms("95500", "8");
        }
        else {
            this.requestSmsChannel();
        }
        try {
            this.dispatch(new LinkRequest(10000, 0, this));
        }
        catch (Exception ex) {}
    }
    
    /**
     * Sends action 20290 as a non-local request. buildCheckBody fills it, onResponse stores the
     * returned grid through handleGridData, and on failure handleResponse reuses the cached
     * activeSmsInfo.
     */
    public void requestSmsChannel() {
        final LinkRequest j = new LinkRequest(20290, 0, this);
        if (j != null) {
            j.isLocal = false;
            j.onSendDone();
        }
    }
    
    /**
     * Shows the current form title as a notice; resetSession sets that title first.
     */
    public void showPrompt() {
        this.showNotice(this.formInfo.title, "", "");
    }
    
    // Maps the SIM operator (MCC+MNC) to the carrier code used by the SMS channel list.
    public int getOperatorType() {
        // Any SIM operator other than the five listed gives 0, and handleGridData and
        // onPrepareRequest then look for a record whose first column is "0". Three of the operator
        // strings share type 2.
        final String simOperator = this.telephonyManager.getSimOperator();
        int fType = 0;
        if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
            fType = 2;
        }
        else if (simOperator.equals("46001")) {
            fType = 3;
        }
        else if (simOperator.equals("46003")) {
            fType = 1;
        }
        return fType;
    }
    
    /**
     * Reacts to a closed dialog; dialogId is one of the ids this page shows (930, 934, 935, 941,
     * 947). Result codes 23 and 4 each select a branch; any other result code does nothing beyond
     * the exit check.
     */
    @Override
    public void handleResult(final int dialogId, final int resultCode, final String text) {
        // Runs before the result switch. With forceFlag set, or for dialog 934 (shown by
        // handleServerAddresses for UpdateSign "2" and by handleLoginResult for error -203009),
        // exitApp is called and the rest of the method still runs.
        if (AppState.forceFlag || dialogId == 934) {
            this.appContext.exitApp();
        }
        if (resultCode == 23) {
            switch (dialogId) {
                case 930: {
                    // Dialog 930 follows a negative error number in handleResponse. Confirming it
                    // opens a ServerInfoPage with page code 1523 through a local action 41040
                    // request.
                    final LinkRequest j = new LinkRequest(41040, 0, new ServerInfoPage(AppState.activity, this.hostView, 1523, new Bounds()));
                    if (j != null) {
                        j.isLocal = true;
                        j.onSendDone();
                    }
                    break;
                }
                case 947: {
                    // Dialog 947 is shown only in tradeOnly builds, when the host view's index
                    // differs from this page code and the action is not 2. Confirming it clears
                    // canLogin and calls sendRequest for 2001.
                    this.appContext.canLogin = false;
                    this.sendRequest(2001, "", false);
                    break;
                }
                case 934:
                case 935: {
                    if (AppUtil.isEmpty(this.appContext.updateUrl)) {
                        // Falls back to the tztupdateurl system setting only when neither
                        // handleServerAddresses nor setUpdateAddress has filled updateUrl.
                        this.appContext.updateUrl = AppState.getSystemSettings().getValue("tztupdateurl", 1);
                    }
                    this.appContext.openBrowser(AppState.activity, this.appContext.updateUrl, false, this.appContext.unwrapGroup(this.hostView));
                    if (dialogId == 934) {
                        // For dialog 934 the host group is refreshed after the browser opens;
                        // dialog 935 only opens the browser.
                        this.appContext.refreshPage(this.appContext.unwrapGroup(this.hostView));
                        break;
                    }
                    break;
                }
                default: {
                    // Any other dialog, such as 941, runs onCleanup and then navigates. On padding
                    // 1003 with forceFlag set, the PadViewGroup's menu page opens. On other
                    // paddings the saved code opens when forceFlag is set and the build is not
                    // tradeOnly.
                    this.onCleanup();
                    if (AppState.config.padding == 1003) {
                        if (AppState.forceFlag) {
                            ((PadViewGroup) this.appContext.unwrapGroup(this.hostView)).openMenuPage(AppUtil.menuCode, false);
                        }
                    }
                    else if (AppState.forceFlag && !AppState.config.tradeOnly) {
                        this.openPage(AppState.getCode(), false);
                    }
                    break;
                }
            }
        }
        else if (resultCode == 4) {
            // Result 4 repeats the default navigation for every dialog except 934, which only
            // refreshes the host group.
            if (dialogId == 934) {
                this.appContext.refreshPage(this.appContext.unwrapGroup(this.hostView));
            }
            else {
                this.onCleanup();
                if (AppState.config.padding == 1003) {
                    if (AppState.forceFlag) {
                        ((PadViewGroup) this.appContext.unwrapGroup(this.hostView)).openMenuPage(AppUtil.menuCode, false);
                    }
                }
                else if (AppState.forceFlag && !AppState.config.tradeOnly) {
                    this.openPage(AppState.getCode(), false);
                }
            }
        }
    }
    
    /**
     * Handles an error answer for request j. The order matters: a failed 20290 request can be
     * rescued from cache before anything is logged or shown.
     */
    @Override
    public void handleResponse(final String errorMsg, final int nModel, final LinkRequest j) {
        if (j.action == 20290) {
            try {
                // Reuses activeSmsInfo from an earlier answer. A trailing \r\n is appended,
                // fieldCount becomes the number of carriage returns (char 13), the records are
                // split with it, and the request is dispatched as if it had succeeded. An
                // exception here falls through to the normal error handling.
                if (!AppUtil.isEmpty(this.appContext.activeSmsInfo)) {
                    if (this.waitingForResult) {
                        this.setLoadingState(false, true, 100);
                    }
                    final String smsInfo = new StringBuilder(String.valueOf(this.appContext.activeSmsInfo)).append("\r\n").toString();
                    this.formInfo.fieldCount = LinkRequest.countChar(smsInfo, 13);
                    this.formInfo.records = LinkRequest.splitLines(smsInfo, this.formInfo.fieldCount);
                    this.dispatch(j);
                    return;
                }
            }
            catch (Exception ex) {}
        }
        else if (j.action == 128) {
            // Action 128 calls closeLinks with 3, as onResponse does after action 2, before the
            // error is reported.
            this.appContext.closeLinks(3);
        }
        // Every error answer not rescued above is logged with its error number, message and
        // nModel.
        AppState.log(new StringBuilder("j.errorNo=").append(j.errorNo).append(";j.errorMsg=").append(errorMsg).append(";nModel=").append(nModel).append("\r\n").toString());
        if (AppState.config.tradeOnly) {
            if (this.waitingForResult) {
                this.setLoadingState(false, true, 100);
            }
            // An nModel of -1 or an empty message ends handling silently once the loading state is
            // cleared.
            if (nModel == -1 || AppUtil.isEmpty(errorMsg)) {
                return;
            }
            // Error -203017 counts as a finished login. forceFlag is set and any saved page code
            // is consumed: -80 goes back, and any other code opens with a second argument that is
            // true when the host's current page is the menu.
            if (j.errorNo == -203017) {
                try {
                    AppState.forceFlag = true;
                    if (AppState.hasCode()) {
                        final int savedCode = AppState.consumeSavedOrientation(0);
                        if (savedCode == -80) {
                            this.onBack();
                        }
                        else {
                            AppState.resetCode();
                            this.openPage(savedCode, this.appContext.unwrapGroup(this.hostView).getPageInfo(this.appContext.unwrapGroup(this.hostView).currentView).pageCode == AppUtil.menuCode);
                        }
                    }
                }
                catch (Exception ex2) {}
            }
            else if (j.errorNo < 0) {
                // A negative error shows dialog 947 when the host view's index differs from this
                // page code and the action is not 2; otherwise it shows dialog 930. handleResult
                // resends for 947 and opens the server info page for 930.
                if (this.appContext.indexOfView(this.hostView) != this.formInfo.pageCode && j.action != 2) {
                    this.showMessage(947, "", errorMsg, 1);
                }
                else {
                    this.showMessage(930, "", errorMsg, 1);
                }
            }
            else {
                // Non-negative error numbers go to showError together with nModel.
                this.showError(errorMsg, nModel);
            }
        }
        else {
            if (this.waitingForResult) {
                this.setLoadingState(false, true, 100);
            }
            // Outside tradeOnly only negative error numbers are shown, and this page's popup opens
            // only if none is showing already. A non-negative error number produces no message in
            // this branch.
            if (j.errorNo < 0) {
                this.showMessage(930, "", errorMsg, 1);
                if (!this.appContext.isPopupShowing()) {
                    this.appContext.showPopup(this.formInfo.pageCode, null, null, this.appContext.unwrapGroup(this.hostView));
                }
            }
        }
    }
    
    /**
     * Updates up to three server addresses, each only if the config enables that kind. Each one
     * sets the host (b is passed through), persists it, then points the matching AppUtil network
     * object at the new address. handleServerAddresses passes true and handleLoginParams passes
     * false.
     */
    public void changeAddresses(final String hq_address, final String jy_address, final String zx_address, final boolean b) {
        if (AppState.config.isSupported()) {
            this.appContext.hqAddress.setHost(hq_address, b);
            this.appContext.hqAddress.save();
            AppUtil.hqNetwork.setAddress(this.appContext.hqAddress.getAddress("changeAddress()"));
        }
        if (AppState.config.hasOptionA()) {
            this.appContext.jyAddress.setHost(jy_address, b);
            this.appContext.jyAddress.save();
            AppUtil.jyNetwork.setAddress(this.appContext.jyAddress.getAddress("changeAddress()"));
        }
        if (AppState.config.hasOptionB()) {
            this.appContext.zxAddress.setHost(zx_address, b);
            this.appContext.zxAddress.save();
            AppUtil.zxNetwork.setAddress(this.appContext.zxAddress.getAddress("changeAddress()"));
        }
    }
    
    /**
     * Picks a parameter builder by action. Every builder adds its parameters to j and returns
     * null, so this returns null for every action. Actions without a case, including the login
     * actions 204, 223, 10000 and 40100, use buildLoginBody.
     */
    @Override
    public byte[] buildRequestBody(final LinkRequest j) {
        byte[] body = null;
        switch (j.action) {
            case 2:
            case 206: {
                body = this.buildVersionBody(j);
                return body;
            }
            case 20290:
            case 44200: {
                body = this.buildCheckBody(j);
                return body;
            }
            case 44800: {
                body = this.buildAccountBody(j);
                return body;
            }
            case 44802: {
                body = this.buildSimpleBody(j);
                return body;
            }
            case 44804: {
                body = this.buildDeviceInfoBody(j);
                return body;
            }
            default: {
                body = this.buildLoginBody(j);
                return body;
            }
        }
    }
    
    /**
     * Routes a successful answer by action, then decides whether login is finished. Actions 2 and
     * 20290 return early and skip that final step; all other actions reach it.
     */
    @Override
    public synchronized void onResponse(final LinkRequest j) {
        switch (j.action) {
            case 2: {
                // Action 2 answers the address request that startLogin sends for page 2000; once
                // the addresses are applied, links are closed with argument 3.
                this.handleServerAddresses(j);
                this.appContext.closeLinks(3);
                return;
            }
            case 206: {
                // Action 206, sent by submitMobile, only shows the server's message as dialog 941.
                this.showMessage(941, this.appContext.dialogTitle, j.errorMessage, 1);
                break;
            }
            case 20290: {
                this.handleGridData(j);
                // The 20290 answer is dispatched after its grid is stored, just as handleResponse
                // dispatches the cached fallback.
                this.dispatch(j);
                return;
            }
            case 44200: {
                this.handleGridData(j);
                break;
            }
            case 44800: {
                this.handlePid(j);
                break;
            }
            case 44802: {
                // handleUniqueId sends the follow-up request 44804.
                this.handleUniqueId(j);
                break;
            }
            // The 44804 answer carries nothing this page reads.
            case 44804: {
                break;
            }
            default: {
                // Every other action, the logins among them, goes through handleLoginResult. That
                // method sets forceFlag at the end of its error branch, so the check below then
                // treats a login that returned an error message as finished.
                this.handleLoginResult(j);
                this.dispatch(j);
                break;
            }
        }
        // The singleAccount part holds when singleAccount is off or loginFlag is set. Outside
        // tradeOnly the app exits and posts the update message; in tradeOnly the saved page code
        // decides where to go.
        if (AppState.forceFlag && !AppUtil.isEmpty(j.errorMessage) && (!AppState.config.singleAccount || (AppState.config.singleAccount && this.appContext.loginFlag)) && j.action != 40100) {
            if (!AppState.config.tradeOnly) {
                this.appContext.exitApp();
                this.postUpdateMessage();
            }
            else {
                // Non-positive saved codes other than -80 fall back to the menu code, so only -80
                // and 10090 lead to onBack.
                int savedCode = AppState.consumeSavedOrientation(0);
                // Example: a saved code of 0 becomes AppUtil.menuCode and that page opens, while a
                // saved code of 2100 opens page 2100.
                AppState.resetCode();
                if (savedCode <= 0 && savedCode != -80) {
                    savedCode = AppUtil.menuCode;
                }
                if (savedCode != -80 && savedCode != 10090) {
                    AppState.resetCode();
                    this.openPage(savedCode, false);
                }
                else {
                    this.onBack();
                }
            }
        }
        else {
            // Reached when forceFlag is clear, the message is empty, singleAccount is on without
            // loginFlag, or the action is 40100. An initData exception is logged, and onDataLoaded
            // still runs to cancel the waiting state.
            try {
                this.initData();
            }
            catch (Exception x) {
                Logger.logError("", "initData Error");
                Logger.log("error", Logger.stackTrace(x));
            }
            this.onDataLoaded();
        }
    }
    
    /**
     * Opens the messaging app's composer with the number and body filled in (ACTION_SENDTO on an
     * smsto: URI); the user still sends the message. If no app handles the intent, startActivity
     * throws ActivityNotFoundException to the caller.
     */
    public void sendSms(final String phoneNumber, final String message) {
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.SENDTO");
        intent.setData(Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", message);
        AppState.activity.startActivity(intent);
    }
    
    /**
     * Acts only in tradeOnly builds: it retitles the form and shows the title as a notice.
     * startLogin calls it before every non-local login.
     */
    @Override
    public void resetSession() {
        if (AppState.config.tradeOnly) {
            this.formInfo.title = "行情登录";
            this.showPrompt();
        }
    }
    
    /**
     * The login actions disable activation and cancel the waiting state. Action 20290 turns the
     * stored SMS channel records into an SMS; other actions do nothing here.
     */
    @Override
    public void onPrepareRequest(final LinkRequest j) {
        switch (j.action) {
            case 204:
            case 223:
            case 10000:
            case 40100: {
                if (this.activateButton != null) {
                    this.activateButton.setEnabled(false);
                }
                this.resetButtons();
                break;
            }
            case 20290: {
                if (this.formInfo.records != null) {
                    // Takes the first record whose first column equals the operator type as text;
                    // column 2 is the number and column 1 the body. Example: type 2 with records
                    // "1","A","N1" and "2","B","N2" sends body B to N2.
                    final int fType = this.getOperatorType();
                    String smsBody = "";
                    String smsNumber = "";
                    for (int i = 0; i < this.formInfo.records.length; ++i) {
                        if (this.formInfo.records[i][0].equals(new StringBuilder(String.valueOf(fType)).toString())) {
                            smsNumber = this.formInfo.records[i][2];
                            smsBody = this.formInfo.records[i][1];
                            break;
                        }
                    }
                    // Both the number and the body must be non-empty. Otherwise the same channel
                    // error is shown as when there are no records.
                    if (smsNumber.length() > 0 && smsBody.length() > 0) {
                        this.sendSms(smsNumber, smsBody);
                    }
                    else {
                        this.showError("获取短信通道失败", 0);
                    }
                    break;
                }
                this.showError("获取短信通道失败", 0);
                break;
            }
        }
    }
    
    /**
     * Marks the page as waiting, then builds the request for this page code. Page 2001 checks the
     * stored number and sends a login whose action follows config.loginMode: 2 gives 223, 3 gives
     * 204, anything else 10000. Page 2000 sends action 2, and any other page code sends nothing.
     * isLocal is copied to the request, and only a non-local start resets the session first.
     */
    @Override
    public void startLogin(final boolean isLocal) {
        if (!isLocal) {
            this.resetSession();
        }
        this.waitingForResult = true;
        LinkRequest j = null;
        switch (this.formInfo.pageCode) {
            case 2001: {
                boolean valid = false;
                // Paddings 1002 and 1003 accept any non-empty user name; every other padding needs
                // a valid phone number.
                switch (AppState.config.padding) {
                    case 1002:
                    case 1003: {
                        valid = this.isNotEmpty(AppState.mobileCode);
                        break;
                    }
                    default: {
                        valid = AppUtil.isValidPhone(AppState.mobileCode);
                        break;
                    }
                }
                // canLogin is set by the button handlers and by answers and cleared by dialog 947.
                // If it is false or the number fails, onInvalidMobile shows dialog 941 and no
                // request is sent.
                if (valid && this.appContext.canLogin) {
                    if (AppState.config.loginMode == 2) {
                        j = new LinkRequest(223, 0, this);
                        break;
                    }
                    if (AppState.config.loginMode == 3) {
                        j = new LinkRequest(204, 0, this);
                        break;
                    }
                    j = new LinkRequest(10000, 0, this);
                    break;
                }
                else {
                    this.onInvalidMobile();
                    return;
                }
            }
            case 2000: {
                // Page 2000 asks for server addresses with action 2; onResponse hands the answer
                // to handleServerAddresses.
                j = new LinkRequest(2, 3, this);
                break;
            }
        }
        if (j != null) {
            j.isLocal = isLocal;
            j.onSendDone();
        }
    }
    
    /**
     * Fills action 44804 with device details. uniqueid is AppState.pendingUrl as stored by
     * handleUniqueId, version is appContext.tabName, and nettype is always sent empty.
     */
    public byte[] buildDeviceInfoBody(final LinkRequest j) {
        final WifiInfo wifiInfo = ((WifiManager) this.getContext().getSystemService("wifi")).getConnectionInfo();
        final TelephonyManager telephony = (TelephonyManager) this.getContext().getSystemService("phone");
        final String uniqueId = AppState.pendingUrl;
        final String version = this.appContext.tabName;
        final String deviceId = telephony.getDeviceId();
        // Resolution is width and height joined by a comma, for example "1080,1920".
        final String resolution = new StringBuilder(String.valueOf(AppState.getScreenWidth())).append(",").append(AppState.getScreenHeight()).toString();
        final String osVersion = Build.VERSION.RELEASE;
        final String model = Build.MODEL;
        final String carrierName = telephony.getSimOperatorName();
        final String macAddress = wifiInfo.getMacAddress();
        j.sendDefault();
        j.addParam("uniqueid", uniqueId);
        j.addParam("version", version);
        j.addParam("imei", deviceId);
        j.addParam("resolution", resolution);
        j.addParam("platform", "Android");
        j.addParam("mobileversion", osVersion);
        j.addParam("model", model);
        j.addParam("nettype", "");
        j.addParam("carriername", carrierName);
        j.addParam("mac", macAddress);
        return null;
    }
    
    /**
     * For paddings 1002 and 2102 on pages 2001 and 10090, back asks the host group to confirm the
     * exit instead of leaving, and does nothing when there is no group. Every other case uses the
     * parent behaviour.
     */
    @Override
    public void onBack() {
        if (AppState.config.padding != 1002 && AppState.config.padding != 2102) {
            super.onBack();
        }
        else {
            switch (this.formInfo.pageCode) {
                case 2001:
                case 10090: {
                    final ViewGroupBase group = this.appContext.unwrapGroup(this.hostView);
                    if (group != null) {
                        group.confirmExit();
                        break;
                    }
                    break;
                }
                default: {
                    super.onBack();
                    break;
                }
            }
        }
    }
    
    /**
     * An empty URL is ignored so an earlier update URL is kept; handleResult falls back to the
     * tztupdateurl setting when none was ever set.
     */
    public void setUpdateAddress(final String updateUrl) {
        if (!AppUtil.isEmpty(updateUrl)) {
            this.appContext.updateUrl = updateUrl;
        }
    }
    
    /**
     * Used for action 44802: only the default parameters are sent, and a failure is logged rather
     * than thrown.
     */
    public byte[] buildSimpleBody(final LinkRequest j) {
        try {
            j.sendDefault();
        }
        catch (Exception x) {
            Logger.log("error", Logger.stackTrace(x));
        }
        return null;
    }
    
    /**
     * Null or zero length counts as empty; whitespace counts as content, so " " passes.
     */
    public boolean isNotEmpty(final String text) {
        return text != null && text.length() > 0;
    }
    
    /**
     * Builds action 44800. With no accountHost the account is AppState.mobileCode; otherwise it is
     * loginAccount, or account when loginAccount is empty, plus the branch. uniqueid and version
     * are added in both cases, and a failure is logged, leaving whatever was added before it.
     */
    public byte[] buildAccountBody(final LinkRequest j) {
        try {
            j.sendDefault();
            if (AppState.accountHost == null) {
                j.addParam("account", AppState.mobileCode);
            }
            else {
                j.addParam("account", AppUtil.isEmpty(AppState.accountHost.loginAccount) ? AppState.accountHost.account : AppState.accountHost.loginAccount);
                j.addParam("khbranch", AppState.accountHost.branch);
            }
            j.addParam("uniqueid", AppState.pendingUrl);
            j.addParam("version", this.appContext.tabName);
        }
        catch (Exception x) {
            Logger.log("error", Logger.stackTrace(x));
        }
        return null;
    }
    
    /**
     * Shared by actions 20290 and 44200; padding 1100 uses fillParams instead of the default
     * parameters.
     */
    public byte[] buildCheckBody(final LinkRequest j) {
        try {
            if (AppState.config.padding == 1100) {
                j.fillParams();
            }
            else {
                j.sendDefault();
            }
        }
        catch (Exception x) {
            Logger.log("error", Logger.stackTrace(x));
        }
        return null;
    }
    
    /**
     * Shared by the address request (2) and submitMobile's request (206): the default parameters
     * plus Version from appContext.tabName.
     */
    public byte[] buildVersionBody(final LinkRequest j) {
        try {
            j.sendDefault();
            j.addParam("Version", this.appContext.tabName);
        }
        catch (Exception x) {
            Logger.log("error", Logger.stackTrace(x));
        }
        return null;
    }
    
    /**
     * Number-only login. A valid number is stored as AppState.mobileCode and canLogin is set
     * before startLogin(false), which checks both. An invalid number shows dialog 941 with last
     * argument 2.
     */
    public void onLoginButton(final int n) {
        final String mobile = this.accountInput.getText().toString();
        if (AppUtil.isValidPhone(mobile)) {
            AppState.mobileCode = mobile;
            this.appContext.canLogin = true;
            this.startLogin(false);
        }
        else {
            this.showMessage(941, "", "请输入正确的手机号码！", 2);
        }
    }
    
    /**
     * Default builder for the login actions. The check key is logged only as a mask, or as empty
     * when unset, and Hardno is left out for action 40100.
     */
    public byte[] buildLoginBody(final LinkRequest j) {
        try {
            j.sendDefault();
            Logger.log("SetLogin - Rc.CHECKKEY:", AppUtil.isEmpty(AppState.checkKey) ? "" : "******");
            Logger.log("SetLogin - Rc.MOBILECODE:", AppState.mobileCode);
            j.addParam("CheckKEY", AppState.checkKey);
            j.addParam("Version", this.appContext.tabName);
            if (j.action != 40100) {
                j.addParam("Hardno", this.appContext.getDeviceInfoString());
            }
            // Protocol 2013 sends op_type and Direction as separate parameters; otherwise both go
            // into one Hsstring. Example: opType "5" with action 10000 gives
            // \r\nop_type=5\r\nDirection=1\r\n, while other actions stop after the op_type line.
            if (AppState.protocol2013) {
                j.addParam("op_type", AppState.opType);
                if (j.action == 10000) {
                    j.addParam("Direction", "1");
                }
            }
            else {
                String hsstring = "\r\nop_type=" + AppState.opType + "\r\n";
                if (j.action == 10000) {
                    hsstring = new StringBuilder(String.valueOf(hsstring)).append("Direction=1\r\n").toString();
                }
                j.addParam("Hsstring", hsstring);
            }
        }
        catch (Exception x) {
            Logger.log("error", Logger.stackTrace(x));
        }
        return null;
    }
    
    /**
     * User-name-and-password login. It accepts a valid phone number, or any non-empty name on
     * paddings 1002 and 1003, and the password text becomes AppState.checkKey.
     */
    public void onRegisterButton(final int n) {
        final String account = this.accountInput.getText().toString();
        if (AppUtil.isValidPhone(account) || ((AppState.config.padding == 1002 || AppState.config.padding == 1003) && this.isNotEmpty(account))) {
            AppState.mobileCode = account;
            AppState.checkKey = this.passwordInput.getText().toString();
            this.appContext.canLogin = true;
            this.startLogin(false);
        }
        else {
            this.showMessage(941, "", "请输用户名！", 2);
        }
    }
    
    /**
     * A non-empty uniqueid from the 44802 answer is kept in AppState.pendingUrl, stored remotely
     * and followed by onCleanup. The device info request 44804 goes out either way, and the method
     * returns true in every case.
     */
    public boolean handleUniqueId(final LinkRequest j) {
        final String uniqueId = j.answerData.getString("uniqueid");
        if (uniqueId != null && uniqueId.length() > 0) {
            AppState.pendingUrl = uniqueId;
            AppState.saveUniqueIdRemote(uniqueId);
            this.onCleanup();
        }
        final LinkRequest infoRequest = new LinkRequest(44804, 0, this);
        if (infoRequest != null) {
            infoRequest.isLocal = false;
            infoRequest.onSendDone();
        }
        return true;
    }
    
    /**
     * Stores the pid from the 44800 answer in appContext and returns true.
     */
    public boolean handlePid(final LinkRequest j) {
        this.appContext.pid = j.answerData.getString("pid");
        return true;
    }
    
    /**
     * Stores the SMS channel table from a 20290 or 44200 answer in formInfo. It also caches the
     * row that matches this SIM's operator type in activeSmsInfo.
     */
    public boolean handleGridData(final LinkRequest j) {
        int column = 0;
        String grid = j.answerData.getString("Grid");
        // With no Grid in the answer, the cached activeSmsInfo plus a line break stands in; with
        // neither, nothing changes.
        if (AppUtil.isEmpty(grid) && !AppUtil.isEmpty(this.appContext.activeSmsInfo)) {
            grid = String.valueOf(this.appContext.activeSmsInfo) + "\r\n";
        }
        if (AppUtil.isEmpty(grid)) {
            return true;
        }
        // fieldCount is the number of carriage returns (char 13) in the grid, and splitLines uses
        // it to cut the records.
        this.formInfo.fieldCount = LinkRequest.countChar(grid, 13);
        this.formInfo.records = LinkRequest.splitLines(grid, this.formInfo.fieldCount);
        final int fType = this.getOperatorType();
        for (int row = 0; row < this.formInfo.records.length; ++row) {
            if (this.formInfo.records[row][0].equals(new StringBuilder(String.valueOf(fType)).toString())) {
                // Only the first matching row is used. activeSmsInfo is rebuilt as each column
                // followed by '|', so columns 2, B and N2 give "2|B|N2|". With no matching row
                // activeSmsInfo keeps its old value.
                this.appContext.activeSmsInfo = "";
                for (; column < this.formInfo.records[row].length; ++column) {
                    final AppState appContext = this.appContext;
                    final String activeSmsInfo = appContext.activeSmsInfo;
                    appContext.activeSmsInfo = new StringBuilder(String.valueOf(activeSmsInfo)).append(this.formInfo.records[row][column]).append("|").toString();
                }
                return true;
            }
        }
        return true;
    }
    
    /**
     * Applies the address answer to action 2. Each address kind falls back to Server when its own
     * key is missing, and the addresses are applied only when errorNo is not negative.
     */
    public boolean handleServerAddresses(final LinkRequest j) {
        final String server = j.answerData.getString("Server");
        final String hqServer = j.answerData.getOrDefault("ServerHQ", server);
        final String jyServer = j.answerData.getOrDefault("ServerJY", server);
        final String zxServer = j.answerData.getOrDefault("ServerZX", server);
        if (j.errorNo >= 0) {
            this.changeAddresses(hqServer, jyServer, zxServer, true);
        }
        final String mrServer = j.answerData.getString("ServerMR");
        // A non-empty ServerMR becomes the first group's host and address, and hqAddress is then
        // saved.
        if (j.errorNo >= 0 && mrServer != null && mrServer.length() > 0) {
            this.appContext.firstGroup.currentHost = mrServer;
            this.appContext.firstGroup.address = mrServer;
            this.appContext.hqAddress.save();
            Log.e("RefreshAddress", "GetBalanced:ServerMR=" + mrServer);
        }
        // Runs whatever the error number: the address config is saved, canLogin and loginFlag are
        // set, and the mobile pass is saved with false.
        this.appContext.saveAddressConfig();
        this.appContext.canLogin = true;
        this.appContext.loginFlag = true;
        this.appContext.saveMobilePass(AppState.activity, false);
        final String updateSign = j.answerData.getString("UpdateSign");
        // Skipped when config.skipUpdate is set. UpdateAddr, if present, replaces updateUrl first.
        // "1" shows dialog 935; "2" clears forceFlag and shows dialog 934, for which handleResult
        // exits the app. Other values return true, and onResponse ignores the result.
        if (updateSign != null && updateSign.length() > 0 && !AppState.config.skipUpdate) {
            final String message = j.errorMessage;
            final String updateAddr = j.answerData.getString("UpdateAddr");
            if (updateAddr != null && updateAddr.length() > 0) {
                this.appContext.updateUrl = updateAddr;
            }
            if (updateSign.equals("1")) {
                this.showMessage(935, this.getLoginPromptText(), message, 0);
                return false;
            }
            if (updateSign.equals("2")) {
                AppState.forceFlag = false;
                this.showMessage(934, this.getLoginPromptText(), message, 0);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Processes a login answer. Server, key and account data come first through handleLoginParams,
     * whose exceptions are dropped; the error message then decides between finishing the login and
     * showing an update or error dialog.
     */
    public void handleLoginResult(final LinkRequest j) {
        if (AppState.config.padding == 1100) {
            // On padding 1100 the mobile code comes from PARAM_INFOSTRING, not from the input
            // field.
            AppState.mobileCode = AppUtil.getParam("PARAM_INFOSTRING", false);
        }
        this.appContext.canLogin = true;
        try {
            this.handleLoginParams(j);
        }
        catch (Exception ex) {}
        // An empty message means success: forceFlag is set and onCleanup moves on to the saved
        // page.
        if (AppUtil.isEmpty(j.errorMessage)) {
            AppState.forceFlag = true;
            this.onCleanup();
        }
        else {
            String updateUrl = "";
            try {
                updateUrl = j.answerData.getString("updateurl");
            }
            catch (Exception ex2) {}
            // -203009 clears forceFlag and shows dialog 934 with the updateurl answer. 203007
            // shows dialog 935 and leaves forceFlag as it is. Any other message is posted as an
            // update message on padding 2600, or shown as dialog 941 while forceFlag is clear.
            if (j.errorNo == -203009) {
                AppState.forceFlag = false;
                this.setUpdateAddress(updateUrl);
                this.showMessage(934, this.getLoginPromptText(), j.errorMessage, 0);
            }
            else if (j.errorNo == 203007) {
                this.setUpdateAddress(updateUrl);
                this.showMessage(935, this.getLoginPromptText(), j.errorMessage, 0);
            }
            else if (!AppUtil.isEmpty(j.errorMessage)) {
                if (AppState.config.padding == 2600) {
                    this.postUpdateMessage();
                }
                else if (!AppState.forceFlag) {
                    this.showMessage(941, "", j.errorMessage, 1);
                }
            }
            else if (this.appContext.popupOnLogin) {
                this.appContext.showPopup(1961, null, null, this.appContext.unwrapGroup(this.hostView));
            }
            // forceFlag is set after the dialog in every error case. On padding 1100 a
            // PARAM_ACTIONPAGETYPE_PARAM value of 4020 or 2050 sets the matching AppState flag.
            AppState.forceFlag = true;
            if (AppState.config.padding == 1100 && AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM", false).equals("4020")) {
                AppState.group4000Enabled = true;
            }
            else if (AppState.config.padding == 1100 && AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM", false).equals("2050")) {
                AppState.tradeLoggedIn = true;
            }
        }
    }
    
    /**
     * On padding 1002 only the back key (code 4, KeyEvent.KEYCODE_BACK) acts, asking the host
     * group to confirm the exit. Other paddings pass the event to the parent. The method returns
     * true in every case, whatever the parent returned.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
        if (AppState.config.padding == 1002) {
            switch (keyCode) {
                case 4: {
                    final ViewGroupBase vg_base = this.appContext.unwrapGroup(this.hostView);
                    if (vg_base != null) {
                        vg_base.confirmExit();
                    }
                    break;
                }
            }
        }
        else {
            super.onKeyUp(keyCode, keyEvent);
        }
        return true;
    }
    
    /**
     * Reads side data from a login answer: the server address, the check key, LogVolume, saved
     * credentials and the From tag.
     */
    public boolean handleLoginParams(final LinkRequest j) {
        final String serverAddr = j.answerData.getString("Server");
        // The outer condition needs a non-empty Server, either useLoginServer or page 2000, and
        // singleAccount off. When it holds the address is logged; it is also applied to all three
        // addresses unless the padding is 1600 or 1602.
        if (serverAddr != null && serverAddr.length() > 0 && (this.appContext.useLoginServer || this.formInfo.pageCode == 2000) && !AppState.config.singleAccount) {
            if (!AppUtil.isEmpty(serverAddr) && AppState.config.padding != 1600 && AppState.config.padding != 1602) {
                this.changeAddresses(serverAddr, serverAddr, serverAddr, false);
                this.appContext.saveAddressConfig();
            }
            Logger.log("RefreshAddress", "GetLogin:" + serverAddr);
        }
        final String password = j.answerData.getString("password");
        // The returned password becomes AppState.checkKey only if it is non-empty and numeric and
        // errorNo is not negative. Otherwise the refusal is logged with the value masked.
        if (password == null || password.length() <= 0 || (j.errorNo < 0 && j.errorNo != 203007) || !AppUtil.isNumeric(password)) {
            AppState.log(new StringBuilder("GetLogin()\r\n").append("receive CHECKKEY faild,tempString=").append(password == null ? "null" : "******").append(",j.errorNo=").append(j.errorNo).append(",Pub.IsNumber(tempString)=").append(AppUtil.isNumeric(password)).append("\r\n").toString());
        }
        else {
            AppState.checkKey = password;
            Logger.log("GetLogin - Rc.CHECKKEY:", "******");
        }
        Logger.log("LogVolume", j.answerData.getString("LogVolume"));
        // lastCode2 only grows: a stored "3" with LogVolume 5 becomes "5", while LogVolume 2
        // leaves "3".
        if (AppUtil.parseInt(this.appContext.lastCode2) < j.answerData.getInt("LogVolume")) {
            this.appContext.lastCode2 = j.answerData.getString("LogVolume");
        }
        // Credentials are saved with true unless the account is supported and the remember box was
        // cleared.
        if (this.appContext.isSupportedAccount()) {
            if (this.rememberPassword) {
                this.appContext.saveMobilePass(AppState.activity, true);
            }
        }
        else {
            this.appContext.saveMobilePass(AppState.activity, true);
        }
        final String from = j.answerData.getString("From");
        // A From value replaces sourceTag and rebuilds featureFlags from it; without From both
        // keep their values.
        if (from != null) {
            this.appContext.sourceTag = from;
            this.appContext.featureFlags = null;
            this.appContext.featureFlags = new FeatureFlags(from);
        }
        return true;
    }
    
    /**
     * Starts the message service and checks the login state. When forceFlag is set, it then moves
     * to the page saved in AppState.
     */
    @Override
    public void onCleanup() {
        this.appContext.startMsgService(this.appContext.unwrapGroup(this.hostView));
        this.appContext.checkLoginState();
        if (AppState.forceFlag) {
            if (AppState.config.tradeOnly) {
                this.checkRequestState();
            }
            else {
                // Outside tradeOnly the saved code picks a PadViewGroup page. 2100, or any code
                // whose value divided by 10 is 2103, shows the main page; a result of 2104 shows
                // the sub page. Example: 21035 / 10 = 2103 gives the main page, 21041 gives the
                // sub page, and 3000 does nothing.
                final int code = AppState.getCode();
                if (code == 2100) {
                    final PadViewGroup group = (PadViewGroup) this.appContext.unwrapGroup(this.hostView);
                    if (group != null) {
                        group.showMainPage();
                    }
                }
                else {
                    final int groupCode = code / 10;
                    if (groupCode == 2104 || groupCode == 2103) {
                        final PadViewGroup group = (PadViewGroup) this.appContext.unwrapGroup(this.hostView);
                        if (group != null) {
                            if (groupCode == 2103) {
                                group.showMainPage();
                            }
                            else if (groupCode == 2104) {
                                group.showSubPage();
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Rebuilds the whole form. Every widget is created first, then the padding case decides which
     * rows are added and in what order. Each case adds the same sequence either to contentLayout,
     * placed inside the page's own scrollView, or straight onto the page when the host is already
     * a MyScrollView.
     */
    @Override
    public void buildLayout() {
        this.removeAllViews();
        // A host that is not a MyScrollView gets its own page-sized ScrollView around a vertical
        // contentLayout. Otherwise both stay null and useScroll is true.
        if (!(this.hostView instanceof MyScrollView)) {
            this.useScroll = false;
            this.scrollView = new ScrollView(this.getContext());
            this.scrollView.setLayoutParams(new LinearLayout.LayoutParams(this.getPageWidth(), this.getPageHeight()));
            this.contentLayout = new LinearLayout(this.getContext());
            this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
            this.scrollView.addView(this.contentLayout);
        }
        else {
            this.scrollView = null;
            this.contentLayout = null;
            this.useScroll = true;
        }
        this.titleView7 = this.createTitleView("请输入手机号码作为账号");
        if (!AppState.config.tradeOnly) {
            // The divider is created only outside tradeOnly, so every case that adds it checks for
            // null.
            this.footerBar = this.createDivider();
        }
        (this.headerRow = this.createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1)).setGravity(19);
        final TextView createTextView = this.createTextView(this.getContext());
        createTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        createTextView.setText("手机号激活");
        createTextView.setTextSize(18.0f);
        this.headerRow.addView(createTextView);
        this.accountRow = this.createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1);
        this.accountInput = this.createEditText("输入手机号码", -1, -2);
        this.accountInput.setText(AppState.mobileCode);
        this.buttonRow2 = this.createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellfooter"), 2);
        (this.loginButton = this.createButton("立即登录", -1, 0)).setOnClickListener(this.loginListener);
        (this.activateRow = this.createRowLayout(-1, 2)).setOrientation(LinearLayout.HORIZONTAL);
        this.activateRow.setGravity(Gravity.CENTER);
        (this.activateButton = this.createButton("在线激活", this.appContext.dpToPx(120), 0)).setOnClickListener(this.activateListener);
        (this.feeHintView = this.createTextView(this.getContext())).setTextSize(this.appContext.hqFont);
        this.feeHintView.setText("（将产生0.1元短信费）");
        this.activateRow.addView(this.activateButton);
        this.activateRow.addView(this.feeHintView);
        this.descriptionView = this.createDetailText("\r\n激活的用处：\r\n1、将自选股同步到云端服务器进行备份;\r\n2、离线时,股价预警通知通过短信发送给您;\r\n3、交易更为安全;\r\n4、客服答疑解惑，能直接致电解答;\r\n备注:软件操作不存在任何扣费问题，请放心使用，详询0571-55501000。");
        this.descriptionView.setSingleLine(false);
        this.descriptionView.setTextColor(AppUtil.textColor);
        this.descriptionView.setLines(7);
        final LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(this.appContext.dpToPx(80), LinearLayout.LayoutParams.WRAP_CONTENT);
        (this.accountLabel = this.createTextView(this.getContext())).setLayoutParams(labelParams);
        this.accountLabel.setTextSize(this.appContext.pageIndex);
        this.accountLabel.setText("用户名 ");
        // textWidth pixels of right padding separate the label from its input.
        this.accountLabel.setPadding(0, 0, this.textWidth, 0);
        this.passwordRow = this.createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
        (this.passwordInput = this.createEditText("请输入密码", -1, -2)).setText(AppState.checkKey);
        // The password is capped at 11 characters; input type 129 is TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD, which masks what is typed.
        this.passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        this.passwordInput.setInputType(129);
        (this.passwordLabel = new TextView(this.getContext())).setLayoutParams(labelParams);
        this.passwordLabel.setTextSize(this.appContext.pageIndex);
        this.passwordLabel.setText("密　 码 ");
        this.passwordLabel.setPadding(0, 0, this.textWidth, 0);
        this.passwordRow.addView(this.passwordLabel);
        this.passwordRow.addView(this.passwordInput);
        (this.rememberRow = this.createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0)).setOrientation(LinearLayout.HORIZONTAL);
        (this.rememberCheck = new CheckBox(this.rememberRow.getContext())).setWidth(this.getPageWidth());
        this.rememberCheck.setHeight(50);
        this.rememberCheck.setText(" 记住密码");
        this.rememberCheck.setChecked(this.rememberPassword);
        this.rememberCheck.setOnCheckedChangeListener(new CheckChangeListener(this));
        this.rememberRow.addView(this.rememberCheck);
        this.registerButton = this.createButton("注册", this.appContext.dpToPx(80), this.appContext.dpToPx(40));
        this.registerButton.setOnClickListener(this.registerListener);
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) this.registerButton.getLayoutParams();
        // The margin of 30 is in raw pixels, not converted with dpToPx like the button size.
        buttonParams.leftMargin = 30;
        this.registerButton.setLayoutParams(buttonParams);
        (this.rightButton = this.createButton("返回", this.appContext.dpToPx(80), this.appContext.dpToPx(40))).setOnClickListener(new MobileLoginBackClickListener(this));
        buttonParams = (LinearLayout.LayoutParams) this.rightButton.getLayoutParams();
        buttonParams.leftMargin = 30;
        this.rightButton.setLayoutParams(buttonParams);
        if (!AppState.config.tradeOnly) {
            if (this.appContext.unwrapGroup(this.hostView) != null) {
                // A hidden progress bar, as wide and high as the group's itemSize, is made only
                // outside tradeOnly and when a host group exists.
                this.bottomBar = this.createRowLayout(-1, 0);
                final ProgressBar pg = new ProgressBar(this.getContext());
                pg.setMinimumWidth(this.appContext.unwrapGroup(this.hostView).itemSize);
                pg.setMinimumHeight(this.appContext.unwrapGroup(this.hostView).itemSize);
                this.bottomBar.addView(pg);
                this.bottomBar.setVisibility(View.GONE);
            }
        }
        // Paddings 1002 and 1003 build the same form: labelled name and password rows, the
        // remember box, Login and Register side by side, and a contact text.
        switch (AppState.config.padding) {
            case 1002: {
                this.titleView7.setText("用户登录");
                this.accountInput.setHint("请输入用户名");
                // Input type 1 is TYPE_CLASS_TEXT, so letters can be typed into the name field.
                this.accountInput.setInputType(1);
                this.accountRow.addView(this.accountLabel);
                this.accountRow.addView(this.accountInput);
                this.buttonRow2.setOrientation(LinearLayout.HORIZONTAL);
                this.loginButton.setText("登录");
                // Width 100 is in raw pixels here, unlike the dpToPx width used in the 1100 and
                // 1500 cases.
                this.loginButton.setLayoutParams(new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT));
                this.buttonRow2.addView(this.loginButton);
                this.buttonRow2.addView(this.registerButton);
                this.descriptionView.setText("获取用户名或忘记密码,请联系示例客服中心:021-55501001，55501002，13900000001。");
                if (this.contentLayout != null && !this.useScroll) {
                    this.contentLayout.addView(this.titleView7);
                    this.contentLayout.addView(this.accountRow);
                    this.contentLayout.addView(this.passwordRow);
                    this.contentLayout.addView(this.rememberRow);
                    this.contentLayout.addView(this.buttonRow2);
                    this.contentLayout.addView(this.descriptionView);
                    this.addView(this.scrollView);
                    break;
                }
                this.addView(this.titleView7);
                this.addView(this.accountRow);
                this.addView(this.passwordRow);
                this.addView(this.rememberRow);
                this.addView(this.buttonRow2);
                this.addView(this.descriptionView);
                break;
            }
            case 1003: {
                this.titleView7.setText("用户登录");
                this.accountInput.setHint("请输入用户名");
                this.accountInput.setInputType(1);
                this.accountRow.addView(this.accountLabel);
                this.accountRow.addView(this.accountInput);
                this.buttonRow2.setOrientation(LinearLayout.HORIZONTAL);
                this.loginButton.setText("登录");
                this.loginButton.setLayoutParams(new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT));
                this.buttonRow2.addView(this.loginButton);
                this.buttonRow2.addView(this.registerButton);
                this.descriptionView.setText("获取用户名或忘记密码,请联系示例客服中心:021-55501001，55501002，13900000001。");
                if (this.contentLayout != null && !this.useScroll) {
                    this.contentLayout.addView(this.titleView7);
                    this.contentLayout.addView(this.accountRow);
                    this.contentLayout.addView(this.passwordRow);
                    this.contentLayout.addView(this.rememberRow);
                    this.contentLayout.addView(this.buttonRow2);
                    this.contentLayout.addView(this.descriptionView);
                    this.addView(this.scrollView);
                    break;
                }
                this.addView(this.titleView7);
                this.addView(this.accountRow);
                this.addView(this.passwordRow);
                this.addView(this.rememberRow);
                this.addView(this.buttonRow2);
                this.addView(this.descriptionView);
                break;
            }
            // Same rows as 1002, but the back button replaces Register and no description is
            // shown.
            case 1100:
            case 1900: {
                this.titleView7.setText("用户登录");
                this.accountInput.setHint("请输入用户名");
                this.accountInput.setInputType(1);
                this.accountRow.addView(this.accountLabel);
                this.accountRow.addView(this.accountInput);
                this.buttonRow2.setOrientation(LinearLayout.HORIZONTAL);
                this.loginButton.setText("登录");
                this.loginButton.setLayoutParams(new LinearLayout.LayoutParams(this.appContext.dpToPx(80), LinearLayout.LayoutParams.WRAP_CONTENT));
                this.buttonRow2.addView(this.loginButton);
                this.buttonRow2.addView(this.rightButton);
                if (this.contentLayout != null && !this.useScroll) {
                    this.contentLayout.addView(this.titleView7);
                    this.contentLayout.addView(this.accountRow);
                    this.contentLayout.addView(this.passwordRow);
                    this.contentLayout.addView(this.rememberRow);
                    this.contentLayout.addView(this.buttonRow2);
                    this.addView(this.scrollView);
                    break;
                }
                this.addView(this.titleView7);
                this.addView(this.accountRow);
                this.addView(this.passwordRow);
                this.addView(this.rememberRow);
                this.addView(this.buttonRow2);
                break;
            }
            // Same rows with Register beside Login, but the input keeps its phone-number hint and
            // no description is shown.
            case 1500:
            case 1501:
            case 1400:
            case 1401:
            case 1502: {
                this.titleView7.setText("用户登录");
                this.accountRow.addView(this.accountLabel);
                this.accountRow.addView(this.accountInput);
                this.buttonRow2.setOrientation(LinearLayout.HORIZONTAL);
                this.loginButton.setText("登录");
                this.loginButton.setLayoutParams(new LinearLayout.LayoutParams(this.appContext.dpToPx(80), LinearLayout.LayoutParams.WRAP_CONTENT));
                this.buttonRow2.addView(this.loginButton);
                this.buttonRow2.addView(this.registerButton);
                if (this.contentLayout != null && !this.useScroll) {
                    this.contentLayout.addView(this.titleView7);
                    this.contentLayout.addView(this.accountRow);
                    this.contentLayout.addView(this.passwordRow);
                    this.contentLayout.addView(this.rememberRow);
                    this.contentLayout.addView(this.buttonRow2);
                    this.addView(this.scrollView);
                    break;
                }
                this.addView(this.titleView7);
                this.addView(this.accountRow);
                this.addView(this.passwordRow);
                this.addView(this.rememberRow);
                this.addView(this.buttonRow2);
                break;
            }
            // These activation layouts show the number input without a label, the login button and
            // a description of how to activate by SMS.
            case 1700:
            case 1701: {
                this.descriptionView.setText("首次使用该软件请编辑短信“8”,\r\n移动用户发送到106500000001;\r\n联通用户发送到106500000002;\r\n电信用户发送到106500000003进行激活。\r\n客服热线：4000000001\r\n");
                this.accountRow.addView(this.accountInput);
                this.loginButton.setText("立即激活");
                this.buttonRow2.addView(this.loginButton);
                if (this.contentLayout != null && !this.useScroll) {
                    this.contentLayout.addView(this.titleView7);
                    if (this.footerBar != null) {
                        this.contentLayout.addView(this.footerBar);
                    }
                    this.contentLayout.addView(this.accountRow);
                    this.contentLayout.addView(this.buttonRow2);
                    this.contentLayout.addView(this.descriptionView);
                    this.addView(this.scrollView);
                    break;
                }
                this.addView(this.titleView7);
                if (this.footerBar != null) {
                    this.addView(this.footerBar);
                }
                this.addView(this.accountRow);
                this.addView(this.buttonRow2);
                this.addView(this.descriptionView);
                break;
            }
            case 2200:
            case 2201: {
                this.descriptionView.setText("需要对您手机号码进行激活,激活方法如下:\r\n使用手机拨打400-000-0002,按3,再按1,示例激活;\r\n请移动用户发送Y(不区分大小写)到106500000004;\r\n联通用户到106500000005;\r\n电信用户到106500000006;\r\n即可完成激活.");
                this.accountRow.addView(this.accountInput);
                this.buttonRow2.addView(this.loginButton);
                if (this.contentLayout != null && !this.useScroll) {
                    this.contentLayout.addView(this.titleView7);
                    if (this.footerBar != null) {
                        this.contentLayout.addView(this.footerBar);
                    }
                    this.contentLayout.addView(this.accountRow);
                    this.contentLayout.addView(this.buttonRow2);
                    this.contentLayout.addView(this.descriptionView);
                    this.addView(this.scrollView);
                    // After being added, the scroll view is resized to match the width and wrap
                    // its content instead of keeping the fixed page height.
                    this.scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    break;
                }
                this.addView(this.titleView7);
                if (this.footerBar != null) {
                    this.addView(this.footerBar);
                }
                this.addView(this.accountRow);
                this.addView(this.buttonRow2);
                this.addView(this.descriptionView);
                break;
            }
            case 2301:
            case 2300: {
                this.descriptionView.setText("移动、联通、电信用户发送短信K55500至0571000\r\n00000注册开通示例手机证券；移动、联通用户还可分别发送到106500000007（移动）,10650000\r\n0008（联通）注册开通。");
                this.accountRow.addView(this.accountInput);
                this.buttonRow2.addView(this.loginButton);
                if (this.contentLayout != null && !this.useScroll) {
                    this.contentLayout.addView(this.titleView7);
                    if (this.footerBar != null) {
                        this.contentLayout.addView(this.footerBar);
                    }
                    this.contentLayout.addView(this.accountRow);
                    this.contentLayout.addView(this.buttonRow2);
                    this.contentLayout.addView(this.descriptionView);
                    this.addView(this.scrollView);
                    break;
                }
                this.addView(this.titleView7);
                if (this.footerBar != null) {
                    this.addView(this.footerBar);
                }
                this.addView(this.accountRow);
                this.addView(this.buttonRow2);
                this.addView(this.descriptionView);
                break;
            }
            case 2500:
            case 2502: {
                this.descriptionView.setText("");
                this.accountRow.addView(this.accountInput);
                this.buttonRow2.addView(this.loginButton);
                if (this.contentLayout != null && !this.useScroll) {
                    this.contentLayout.addView(this.titleView7);
                    if (this.footerBar != null) {
                        this.contentLayout.addView(this.footerBar);
                    }
                    this.contentLayout.addView(this.accountRow);
                    this.contentLayout.addView(this.buttonRow2);
                    this.addView(this.scrollView);
                    this.scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    break;
                }
                this.addView(this.titleView7);
                if (this.footerBar != null) {
                    this.addView(this.footerBar);
                }
                this.addView(this.accountRow);
                this.addView(this.buttonRow2);
                break;
            }
            case 2800: {
                // In this case activateRow comes first, left-aligned, above the header row.
                this.activateRow.setGravity(Gravity.LEFT);
                this.loginButton.setText("立即激活");
                this.descriptionView.setText("请编辑短信“8”到95500，或者打电话95500－8－1，即可激活号码，不需要等回复，立即生效，当次有效！");
                // A new accountRow with the centre-cell background replaces the one made earlier,
                // before the input is added to it.
                this.accountRow = this.createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 1);
                this.accountRow.addView(this.accountInput);
                this.buttonRow2.addView(this.loginButton);
                if (this.contentLayout != null && !this.useScroll) {
                    this.contentLayout.addView(this.activateRow);
                    this.contentLayout.addView(this.headerRow);
                    this.contentLayout.addView(this.accountRow);
                    this.contentLayout.addView(this.buttonRow2);
                    this.contentLayout.addView(this.descriptionView);
                    this.addView(this.scrollView);
                    break;
                }
                this.addView(this.activateRow);
                this.addView(this.headerRow);
                this.addView(this.accountRow);
                this.addView(this.buttonRow2);
                this.addView(this.descriptionView);
                break;
            }
            case 3000: {
                // As in the 2800 case, accountRow is replaced with a centre-cell row.
                this.accountRow = this.createRowLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 1);
                this.accountRow.addView(this.accountInput);
                this.loginButton.setText("激活");
                this.buttonRow2.addView(this.loginButton);
                if (this.contentLayout != null && !this.useScroll) {
                    this.contentLayout.addView(this.headerRow);
                    this.contentLayout.addView(this.accountRow);
                    this.contentLayout.addView(this.buttonRow2);
                    this.addView(this.scrollView);
                    break;
                }
                this.addView(this.headerRow);
                this.addView(this.accountRow);
                this.addView(this.buttonRow2);
                break;
            }
            default: {
                // Paddings 1300, 1301, 1202 and 3300 get their own activation text; every other
                // padding reaching the default case keeps the generic text.
                if (AppState.config.padding == 1301 || AppState.config.padding == 1300 || AppState.config.padding == 1202) {
                    this.descriptionView.setText("首次登录，请发送短信SJCG#2到13900000002进行激活，3分钟后重新登录即可进入示例证券手机炒股系统。如有疑问请拨打客服热线4000-000003(全国)、95500003(四川)。");
                }
                if (AppState.config.padding == 3300) {
                    this.descriptionView.setText("首次登录，请发送短信进行激活，等待配置。");
                }
                this.accountRow.addView(this.accountInput);
                this.buttonRow2.addView(this.loginButton);
                if (this.contentLayout != null && !this.useScroll) {
                    // tradeOnly builds show activateRow above the title.
                    if (AppState.config.tradeOnly) {
                        this.contentLayout.addView(this.activateRow);
                        this.contentLayout.addView(this.titleView7);
                        if (this.footerBar != null) {
                            this.contentLayout.addView(this.footerBar);
                        }
                    }
                    else {
                        this.contentLayout.addView(this.titleView7);
                        if (this.footerBar != null) {
                            this.contentLayout.addView(this.footerBar);
                        }
                    }
                    this.contentLayout.addView(this.accountRow);
                    this.contentLayout.addView(this.buttonRow2);
                    this.contentLayout.addView(this.descriptionView);
                    this.addView(this.scrollView);
                    break;
                }
                if (AppState.config.tradeOnly) {
                    this.addView(this.activateRow);
                    this.addView(this.titleView7);
                    if (this.footerBar != null) {
                        this.addView(this.footerBar);
                    }
                }
                else {
                    this.addView(this.titleView7);
                    if (this.footerBar != null) {
                        this.addView(this.footerBar);
                    }
                }
                this.addView(this.accountRow);
                this.addView(this.buttonRow2);
                this.addView(this.descriptionView);
                break;
            }
        }
        // The progress bar goes last: into contentLayout when the page has its own scroll view,
        // otherwise onto the page.
        if (!AppState.config.tradeOnly) {
            if (this.scrollView != null && !this.useScroll) {
                if (this.bottomBar != null) {
                    this.contentLayout.addView(this.bottomBar);
                }
            }
            else if (this.bottomBar != null) {
                this.addView(this.bottomBar);
            }
        }
        if (AppState.config.padding == 2300) {
            this.activateRow.setVisibility(View.GONE);
        }
    }

	/** The width kept free right of the labels. */
	int textWidth = AppState.dpToPx(10);

	/**
	 * Forwards to the three-argument showMessage; showPrompt uses it.
	 */
	public void showNotice(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/**
	 * Forwards to onProgress; handleResponse calls it with false, true and 100 to end the loading
	 * state.
	 */
	public void setLoadingState(boolean showing, boolean error, int state) {
		onProgress(showing, error, state);
	}

	/** Hands an answer to the UI thread (onLinkResult). */
	public void dispatch(LinkRequest request) {
		// Called by sendActivationSms, handleResponse and onResponse once the request's data has
		// been stored.
		postLinkRequest(request);
	}

	/**
	 * Cancels the waiting state after onResponse has run initData.
	 */
	public void onDataLoaded() {
		cancelWaiting();
	}

	/** A mobile number that is not valid is refused with its message. */
	public void onInvalidMobile() {
		// startLogin calls this when the stored number fails its check or canLogin is false.
		showDialog(941, "", "请先输入正确的手机号码！", 3);
	}

	/** Enables the page's buttons again after the activation answer. */
	public void resetButtons() {
		// onPrepareRequest calls this for actions 204, 223, 10000 and 40100.
		cancelWaiting();
	}
}
