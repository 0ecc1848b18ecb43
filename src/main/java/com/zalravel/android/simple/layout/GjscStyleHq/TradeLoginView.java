/*
 * Shows a trade-account login form and runs the login as a short series of link requests chosen by
 * form code and stage. The first call to sendRequest(boolean) reads the saved account list, the
 * safety-type table and the date map, then inflates the layout; later calls only pick and send the
 * next request. submitLogin copies the typed values into the shared AccountInfo in AppState
 * (accountHost, or lastJyAddress for code 4020), sets stage 1 and re-enters sendRequest, so the
 * account is stored before buildRequest fills the login packet. Answers arrive in handleServerLink
 * and onLinkResult, which save or wipe the remembered account through RequestPacket streams 19 and
 * 41 and hand over to the next page.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.ConfirmDialog;
import com.zalravel.android.simple.base.RequestPacket;
import com.zalravel.android.simple.base.WebPage;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.KeyValueStore;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.BitmapHolder;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.TztValidateImageView;
import com.zalravel.android.simple.tool.stock.StockSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

/**
 * Extends the base login page of the same simple name in the parent package; the one-line methods
 * at the end map this page's step names onto that base page's methods.
 */
public class TradeLoginView extends com.zalravel.android.simple.layout.TradeLoginView {
    protected Button actionButton;
    protected tztEditText accountEdit;
    protected Button loginButton;
    protected CheckBox reminderCheckBox;
    protected AccountPopupWindow accountPopup;
    protected tztEditText passwordEdit;
    protected tztEditText verifyCodeEdit;
    protected ImageView safetypeSpinnerView;
    protected ImageView countSpinnerView;
    protected TextView safetypeLabel;
    protected TextView findPasswordView;
    protected TextView hintView;
    protected TextView infoView;
    protected TztValidateImageView validateImage = null;
    /**
     * Read by sendRequest(boolean) to choose the request: 1 sends the login request (100, or 104
     * for code 4020), 2 sends 209, any other value asks for 201 once; submitLogin sets 1 and the
     * 209 answer sets it back to 0.
     */
    protected int stage = 0;
    protected int retryCount = 0;
    protected int counter = 0;
    /**
     * Set to 1 as soon as the 201 request is built, so later passes through sendRequest at stage 0
     * send nothing more.
     */
    protected int accountRequested = 0;
    protected LinearLayout commPwdLayout2;
    protected RelativeLayout loginLayout;
    /**
     * The code drawn by validateImage; validateInput compares the typed text with it when safeType
     * is 0 and draws a new one after a mismatch.
     */
    protected String verifyCode;
    /**
     * "1" makes loadAccounts read the grid list from stream 19; "0", like action 41, makes it read
     * key=value lines from stream 41 instead.
     */
    protected String accountMode = "1";
    /**
     * Matched against field 2 of each saved record to decide which accounts the picker lists;
     * sendRequest sets "1" for code 4020 and "2" for every other code before the records are read.
     */
    protected String accountType = "2";
    /**
     * Starts at 100 dp and is replaced in sendRequest by the toolbar bitmap height scaled to the
     * page width; fillAccountTypeSpinner uses it to place the account popup below the account
     * field.
     */
    protected int toolbarHeight = appContext.dpToPx(100);
    protected View.OnClickListener tradeLoginClickListener = new TradeLoginClickListener(this);
    /**
     * Rows from the settings table: column 0 is the label shown to the user, column 1 the numeric
     * type that selectSafeType stores in safeType.
     */
    public String[][] safetyTypes;
    List accountNames;
    /**
     * Each entry is a String[]: field 0 is the account and field 2 its account type; records read
     * from stream 41 always have five slots and type "2".
     */
    protected LinkedList accountRecords = new LinkedList();
    /**
     * Filled by isDateStale from stream 39 and keyed by account; it is replaced only when that
     * stream parses to at least one entry.
     */
    protected Map responseMap = new HashMap();

    /** The chosen safety type (second column of safetyTypes): 0 captcha, 1 com password, 2 dynamic password. */
    protected int safeType;

    /**
     * adjustConfig trims pageRect for the title bar before anything is laid out; formInfo.code is
     * stored here because nearly every later branch (2050, 10090, 4020, 4691) depends on it.
     */
    public TradeLoginView(Activity activity, View parent, int code, Bounds bounds) {
        super(activity, parent, code, bounds);
        this.pageRect = this.adjustConfig(true, this.pageRect);
        this.formInfo.code = code;
        this.setBackgroundColor(AppUtil.backgroundColor);
    }

    // True when no saved date exists or the saved date is not today
    private boolean isDateStale() {
        // Cleared first so that a missing or unreadable stream leaves an empty map rather than the
        // previous contents.
        this.responseMap.clear();

        try {
            RequestPacket packet = new RequestPacket(39, false);
            byte[] data = packet.getResponse();
            packet.close();
            if(data != null && data.length > 0) {
                String text = new String(data);
                HashMap target = new HashMap();
                AppState.parseGridData(text, (Map) null, target);
                if(target.size() > 0) {
                    this.responseMap = target;
                    Calendar c = Calendar.getInstance();
                    int year = c.get(1);
                    int month = c.get(2);
                    int day = c.get(5);
                    // Packs the date into one integer: the year times 10000, plus the month times
                    // 100, plus the day. Calendar months start at 0, hence the +1 that makes the
                    // first month 1.
                    int indexToday = year * 10000 + (month + 1) * 100 + day;
                    String dateValue = new StringBuilder(String.valueOf(indexToday)).toString();
                    String dateSaved = (String)this.responseMap.get(AppState.accountHost.account);
                    // An account with no saved value counts as stale; otherwise the text must
                    // match today's packed number exactly.
                    return AppUtil.isEmpty(dateSaved)?true:!dateSaved.equals(dateValue);
                }
            }
        } catch (Exception ignored) {
        }

        // Reached on an empty stream, an empty parse or any exception, including a missing
        // accountHost at the lookup above, so every failure counts as stale.
        return true;
    }

    private void loadSafeTypes() {
        // Margin form 4020 reads its own settings key; every other form shares the first one.
        String code = "tzttradesavetype";
        if(this.formInfo.code == 4020) {
            code = "tztrzrqtradesavetype";
        }

        String value = AppState.getSystemSettings().getValueOrDefault(code, 4);
        // An empty setting leaves safetyTypes as it was (null on first load), which hides the
        // safety-type spinner in createLayout.
        if(!AppUtil.isEmpty(value)) {
            this.safetyTypes = AppUtil.parseTable(value);
        }

    }

    private void loadAccounts(int action) {
        RequestPacket stream;
        byte[] data;
        // sendRequest always passes action 0, so with the default mode "1" the stream-19 branch
        // runs; the else branch runs for mode "0" or action 41.
        if(!this.accountMode.equals("0") && action != 41) {
            if(this.accountMode.equals("1")) {
                stream = new RequestPacket(19, false);

                try {
                    data = stream.getResponse();
                    stream.close();
                    // Cleared after the read and before parsing, so a successful read always
                    // replaces the list and never appends to an older one.
                    this.accountRecords.clear();
                    if(data != null && data.length > 0) {
                        String text = new String(data);
                        HashMap map = new HashMap();
                        AppState.parseGridData(text, (String)null, map);

                        if(map.size() > 0) {
                            String mobileCode = AppState.mobileCode;
                            // Saved lists are keyed by the device's mobileCode; with no mobileCode
                            // nothing is read and the records stay empty.
                            if(!AppUtil.isEmpty(mobileCode)) {
                                String saved = (String)map.get(mobileCode);
                                if(saved != null && saved.length() > 0) {
                                    // The saved value holds rows separated by "|", each with
                                    // fields separated by "&". For example "A&p&2&1|B&q&1&0" gives
                                    // two records, and with accountType "2" only A reaches
                                    // accountNames.
                                    String[] rows = AppUtil.split(saved, "|");
                                    if(rows.length > 0) {
                                        for(int j = 0; j < rows.length; ++j) {
                                            String[] fields = AppUtil.split(rows[j], "&");
                                            if(fields != null && rows.length > 0) {
                                                this.accountRecords.add(fields);
                                            }
                                        }
                                    }

                                    if(this.accountRecords != null && this.accountRecords.size() > 0) {
                                        this.accountNames = new ArrayList();

                                        for(int i1 = 0; i1 < this.accountRecords.size(); ++i1) {
                                            // A row with fewer than three fields throws here, and
                                            // the catch below ends the loop, keeping only the
                                            // records added before it.
                                            if(((String[])this.accountRecords.get(i1))[2].equals(this.accountType)) {
                                                this.accountNames.add(((String[])this.accountRecords.get(i1))[0]);
                                            }
                                        }
                                    }
                                } else {
                                    // An empty entry for this device resets the remembered
                                    // account, password and both save flags in appContext.
                                    appContext.defaultAccount= "";
                                    appContext.lastTradeAccountPassword= "";
                                    appContext.saveCompPassword= false;
                                    appContext.saveTradeAccount= false;
                                }
                            }
                        } else {
                        	// The same reset runs when the stream parses to nothing.
                        	appContext.defaultAccount= "";
                            appContext.lastTradeAccountPassword= "";
                            appContext.saveCompPassword= false;
                            appContext.saveTradeAccount= false;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            stream = new RequestPacket(41, false);

            try {
                data = stream.getResponse();
                stream.close();
                this.accountRecords.clear();
                if(data != null && data.length > 0) {
                    String text = new String(data);
                    HashMap map = new HashMap();
                    // Stream 41 holds one account=value line per account, split on CRLF;
                    // saveAccount writes it in the form "account=extra;0".
                    AppUtil.parseKeyValues(text, (String)null, map, "\r\n", false);
                    if(map.size() > 0) {
                        Iterator entries = map.entrySet().iterator();

                        while(entries.hasNext()) {
                            Entry entry = (Entry)entries.next();
                            // Each line becomes a five-slot record: the key as account, the third
                            // ";" part (if any) in field 1, and type "2" so that the default
                            // accountType lists it.
                            String[] record = new String[5];
                            record[0] = (String)entry.getKey();
                            String[] parts = AppUtil.split((String)entry.getValue(), ";");
                            if(parts.length > 2) {
                                record[1] = parts[2];
                            }

                            record[2] = "2";
                            this.accountRecords.add(record);
                        }

                        // The default account is whichever entry the map iteration produced first.
                        this.defaultAccount = ((String[])this.accountRecords.get(0))[0];
                    } else {
                    	appContext.defaultAccount= "";
                        appContext.lastTradeAccountPassword= "";
                        appContext.saveCompPassword= false;
                        appContext.saveTradeAccount= false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    private void selectSafeType(int index) {
        // Does nothing unless there are at least two safety types; index is the row picked in
        // dialog 928.
        if(this.safetyTypes != null && this.safetyTypes.length > 1) {
            this.safeType = AppUtil.parseInt(this.safetyTypes[index][1]);
            this.safetypeLabel.setText(this.safetyTypes[index][0]);
            // Type 0 shows the captcha image and plain text input (InputType 1, TYPE_CLASS_TEXT);
            // type 1 masks the field (129, text with the password variation); other types use
            // plain text. All non-zero types hide the image and take their hint from the label.
            if(this.safeType == 0) {
                this.validateImage.setVisibility(View.VISIBLE);
                this.verifyCodeEdit.setInputType(1);
            } else {
                this.validateImage.setVisibility(View.GONE);
                this.verifyCodeEdit.setHint("请输入" + this.safetyTypes[index][0]);
                if(this.safeType == 1) {
                    this.verifyCodeEdit.setInputType(129);
                } else {
                    this.verifyCodeEdit.setInputType(1);
                }
            }

            // Cleared so text typed for the previous type is never submitted as the new one.
            this.verifyCodeEdit.setText("");
        }

    }

    public void submitLogin() {
        // Nothing is stored and stage stays unchanged unless every field passes validateInput.
        if(this.validateInput()) {
            String accountInput = this.accountEdit.getText().toString();
            String passwordInput = this.passwordEdit.getText().toString();
            String codeInput = this.verifyCodeEdit.getText().toString();
            String resolvedAccount = this.normalizeAccount(accountInput);
            // Forms 2050 and 10090 log in with accountHost and form 4020 with lastJyAddress; any
            // other code changes neither, yet still advances the stage.
            if(this.formInfo.code != 2050 && this.formInfo.code != 10090) {
                if(this.formInfo.code == 4020) {
                    if(AppState.lastJyAddress == null) {
                        AppState.lastJyAddress = new AccountInfo();
                    }

                    AppState.lastJyAddress.account = resolvedAccount;
                    AppState.lastJyAddress.password = passwordInput;
                    // The second field is sent as comPassword only for a non-zero safety type;
                    // captcha text (type 0) is checked locally and never stored.
                    AppState.lastJyAddress.comPassword = this.safeType <= 0?"":codeInput;
                    AppState.lastJyAddress.kind = "RZRQZJACCOUNT";
                    AppState.lastJyAddress.branch = AppState.getSystemSettings().getValueOrDefault("tztcellindexrzrq", 0);
                    AppState.rzrqAccount = AppState.lastJyAddress; // the margin login packet (104) reads it as rzrqAccount
                }
            } else {
                if(AppState.accountHost == null) {
                    AppState.accountHost = new AccountInfo();
                }

                AppState.accountHost.account = resolvedAccount;
                AppState.accountHost.password = passwordInput;
                AppState.accountHost.kind = "ZJACCOUNT";
                AppState.accountHost.comPassword = this.safeType <= 0?"":codeInput;
                // The branch comes from the settings value unless the 201 answer filled
                // deptTypeList, whose first cell then takes its place.
                AppState.accountHost.branch = AppState.getSystemSettings().getValueOrDefault("tztcellindex", 0);
                if(this.deptTypeList != null && this.deptTypeList.length > 0) {
                    AppState.accountHost.branch = this.deptTypeList[0][0];
                }
            }
            appContext.hideKeyboard();
            // Stage 1 plus refreshLayout(false) re-enters sendRequest(boolean), which then builds
            // request 100 (or 104 for 4020) from the account stored above.
            this.stage = 1;
            this.refreshLayout(false);
        }

    }

    @Override
    public void saveSelectedAccount() {
        AccountInfo account;
        // rememberAccount is taken from the checkbox in validateInput; when it is set, the account
        // becomes the default and is added to the "|"-separated tradeAccount list.
        if(this.rememberAccount) {
            account = new AccountInfo();
            account.account = AppState.accountHost.account;
            this.appContext.saveTradeAccount = this.rememberAccount;
            this.appContext.defaultAccount = account.account;
            // A plain substring test: with tradeAccount "123|", account "12" counts as present and
            // is not added.
            if(this.appContext.tradeAccount.indexOf(account.account) < 0) {
                this.appContext.tradeAccount = this.appContext.tradeAccount + account.account + "|";
            }

            this.appContext.saveState();
        } else {
            this.appContext.saveTradeAccount = this.rememberAccount;
            this.appContext.defaultAccount = "";
            // saveState persists the changed appContext fields in both branches.
            this.appContext.saveState();
        }

    }

    public void showSafeTypeDialog() {
        if(this.safetyTypes != null && this.safetyTypes.length > 0) {
            // Only the labels from column 0 are shown; the chosen position returns through
            // onDialogResult with request code 928 and reaches selectSafeType.
            String[] items = new String[this.safetyTypes.length];

            for(int i = 0; i < this.safetyTypes.length; ++i) {
                items[i] = this.safetyTypes[i][0];
            }

            new ConfirmDialog(AppState.activity, this.self, 928, "选择安全类型", items);
            this.reloadAccounts();
        }

    }

    @Override
    public void fillAccountTypeSpinner() {
        // Rebuilds the name list from the records each time, so a changed accountType takes effect
        // on the next open.
        if(this.accountRecords != null && this.accountRecords.size() > 0) {
            this.accountNames = new ArrayList();

            for(int i = 0; i < this.accountRecords.size(); ++i) {
                if(((String[])this.accountRecords.get(i))[2].equals(this.accountType)) {
                    this.accountNames.add(((String[])this.accountRecords.get(i))[0]);
                }
            }
        }

        if(this.accountNames != null && this.accountNames.size() > 0) {
            // Example: page width 720 px with 20 dp = 40 px gives popupWidth 680; the list and the
            // popup window are both 640 px wide.
            int popupWidth = this.pageRect.getWidth() - appContext.dpToPx(20);
            LinearLayout linearlayout = (LinearLayout)LayoutInflater.from(this.getContext()).inflate(AppUtil.getLayoutId(this.getContext(), "tzt_accountlist"), null);
            linearlayout.setLayoutParams(new LinearLayout.LayoutParams(popupWidth - appContext.dpToPx(20), LinearLayout.LayoutParams.WRAP_CONTENT));
            this.accountPopup = new AccountPopupWindow(this, linearlayout, popupWidth - appContext.dpToPx(20), -2);
            this.accountPopup.setBackgroundDrawable(AppState.activity.getResources().getDrawable(AppUtil.getDrawableId(this.getContext(), "tzt_account_border")));
            // Gravity 51 is TOP|LEFT, so the offsets are measured from the top-left corner. The y
            // offset is the toolbar height plus AppState.getY() plus 20 dp minus 1 plus the
            // account field height: 200 + 50 + 40 - 1 + 80 = 369 puts the list just below the
            // field.
            this.accountPopup.showAtLocation(linearlayout, 51, appContext.dpToPx(20), this.toolbarHeight + AppState.getY() + appContext.dpToPx(20) - 1 + this.accountEdit.getHeight());
            this.accountPopup.setOnDismissListener(new AccountDismissListener(this));
        } else {
            // With no records for the current account type, a message is shown instead of an empty
            // popup.
            this.showMessage(941, "", "无账户记录", 3);
        }

    }

    @Override
    public AccountInfo selectAccount(Vector accounts, AccountInfo default_account, String defaultTradeAccount, int account_index) {
        AccountInfo match_account;
        // Clamps the index and falls back to the first account. With three accounts, index 5
        // becomes 3 and then 0, and index 2 stays 2. An empty or null vector yields a fresh
        // AccountInfo and index 0.
        if(!AppUtil.isEmpty(accounts)) {
            if(account_index >= accounts.size()) {
                account_index = accounts.size();
            }

            this.selectedIndex = account_index >= accounts.size()?0:account_index;
            match_account = (AccountInfo)accounts.elementAt(this.selectedIndex);
        } else {
            this.selectedIndex = 0;
            match_account = new AccountInfo();
        }

        String selectedName = match_account.account;
        return match_account;
    }

    @Override
    public void onDialogResult(int requestCode, int position, String itemText) {
        // 936 comes from the account list and fills the account field; 928 comes from
        // showSafeTypeDialog.
        if(requestCode == 936) {
            this.fillAccount(position);
        } else if(requestCode == 928) {
            this.selectSafeType(position);
        }

    }

    protected void applyTextColor(View view) {
        ((TextView)view).setTextColor(AppUtil.textColor);
    }

    @Override
    public void putReconnectParams(LinkRequest request, AccountInfo info) {
        // Direction is sent only for non-zero safety types: 0 for the com password (type 1), 1 for
        // type 2 and above. Type 2 then adds the dynamic password and type 1 the com password.
        int direct = this.safeType == 1?0:1;
        if(this.safeType >= 1) {
            request.setParam("Direction", "" + direct);
        }

        if(this.safeType == 2) {
            request.setParam("DtPassword", info.dtPassword);
        } else if(this.safeType == 1) {
            request.setParam("ComPassword", info.comPassword);
        }

    }

    public void handleLoginResponse(LinkRequest response, boolean nextPage) throws IOException {
        // The next page code comes from the login answer through getLoginCellIndex and then
        // through consumeSavedOrientation.
        int nextAction = AppState.consumeSavedOrientation(this.resolveLoginPort(response, AppState.accountHost, true));
        // Runs before defaultAccount is overwritten below, so it compares the previous default
        // with the account that just logged in and starts a fresh StockSet when they differ.
        if((AppUtil.isEmpty(this.appContext.defaultAccount) || !this.appContext.defaultAccount.equals(AppState.accountHost.account)) && this.appContext.stockSet != null) {
            this.appContext.stockSet = new StockSet();
        }

        AccountInfo account;
        if(this.rememberAccount) {
            account = new AccountInfo();
            account.account = AppState.accountHost.account;
            this.appContext.saveTradeAccount = this.rememberAccount;
            this.appContext.defaultAccount = account.account;
            if(this.appContext.tradeAccount.indexOf(account.account) < 0) {
                this.appContext.tradeAccount = this.appContext.tradeAccount + account.account + "|";
            }

            this.appContext.saveState();
            // The remembered account is written to both stores: the device list in stream 19 and
            // the account line in stream 41.
            this.saveAccountList(account.account);
            this.saveAccount(account);
        } else {
            this.appContext.saveTradeAccount = this.rememberAccount;
            this.appContext.defaultAccount = "";
            this.appContext.saveState();
            // Without remembering, an empty write replaces the saved device list in stream 19.
            RequestPacket rp = new RequestPacket(19, true);
            rp.write("".getBytes());
            rp.close();
        }

        // A pending URL triggers a local 44800 request, which applyLoginReply fills with account,
        // branch and the URL.
        if(!AppUtil.isEmpty(AppState.pendingUrl)) {
            LinkRequest request = new LinkRequest(44800, 1, this, 1);
            if(request != null) {
                request.isLocal = true;
                request.onSendDone();
            }
        }

        // The trade-login flags are set before parseLoginResponse rebuilds listSection from the
        // answer grid.
        this.appContext.ready = false;
        AppState.tradeLoggedIn = true;
        this.appContext.noTradeCurrency = true;
        this.parseLoginResponse(response);
        if(!AppState.config.standalone) {
            this.appContext.closePopup();
            this.appContext.hideKeyboard();
        }

        this.appContext.closePopup();
        // Form 10090, or a non-positive next page, only refreshes this page. Otherwise the next
        // page opens only when nextPage is true; handleServerLink always passes true.
        if(this.formInfo.code != 10090 && nextAction > 0) {
            if(nextPage) {
                this.sendRequest(nextAction, false);
            }
        } else {
            this.refreshPage();
        }

        this.handleDone(response);
    }

    public void saveAccount(AccountInfo info) {
        try {
            // Writes one account=extra;0 line in CRLF form to stream 41, replacing what was there.
            // Account "A" with extra "E" gives "A=E;0\r\n".
            AccountInfo host = this.formInfo.code == 4020 ? AppState.lastJyAddress : AppState.accountHost; // the account of the login answered, as saveAccountList takes it
            String encodeStr = host.account + "=" + host.extra + ";0" + "\r\n";
            RequestPacket rp = new RequestPacket(41, true);
            rp.write(encodeStr.getBytes());
            rp.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onRequestMessage(String inputstr, int event, LinkRequest request) {
        // The progress indicator is closed only while a request is still marked as pending.
        if(this.waitingForResult) {
            this.showProgress(false, true, 100);
        }

        // A negative errorNo shows the message as an alert and, outside standalone mode, reopens
        // this form's popup if none is showing; otherwise any text is shown with style 0.
        if(request.errorNo < 0) {
            this.showMessage(941, "", inputstr, 3);
            if(!AppState.config.standalone && !this.appContext.isPopupShowing()) {
                this.appContext.showPopup(this.formInfo.code, null, null, this.appContext.unwrapGroup(this.hostView));
            }
        } else if(!AppUtil.isEmpty(inputstr)) {
            this.showText(inputstr, 0);
        }

        // The clearing runnable is posted to the UI thread after every message, error or not,
        // because the link callback may run on another thread.
        AppState.activity.runOnUiThread(new ClearLoginFieldsRunnable(this, request));
    }

    public boolean validateInput() {
        boolean valid = false;
        // With no mobileCode yet, it sends request 2001 and the login is refused with no message.
        if(AppUtil.isEmpty(AppState.mobileCode)) {
            this.sendRequest(2001, false);
        } else {
            // The second field is checked first, and only when the safety label exists; the
            // message uses the label text with ":" removed, or a fixed word when the label has no
            // text.
            if(this.verifyCodeEdit.getText().toString().equals("") && this.safetypeLabel != null) {
                String operation = "输入项";
                if(this.safetypeLabel.getText() != null) {
                    operation = this.safetypeLabel.getText().toString();
                }

                if(!AppUtil.isEmpty(operation)) {
                    operation = operation.replace(":", "");
                }

                this.showMessage(941, "", operation + "不能为空", 1);
                return false;
            }

            // In captcha mode a mismatch draws a new code, clears the field and refuses. The
            // comparison is an exact, case-sensitive equals.
            if(this.safeType == 0) {
                if(!this.verifyCodeEdit.getText().toString().equals(this.verifyCode)) {
                    this.verifyCode = this.validateImage.getCode();
                    this.verifyCodeEdit.setText("");
                    this.showMessage(941, "", "验证码不正确", 1);
                    return false;
                }
            }

            // Refuses while a sent request awaits its answer, so repeated taps cannot send a
            // second login.
            if(this.waitingForResult) {
                return false;
            }

            // Latched here, since the answer handlers later read rememberAccount rather than the
            // checkbox.
            if(this.reminderCheckBox.isChecked()) {
                this.rememberAccount = true;
            } else {
                this.rememberAccount = false;
            }

            String account = this.accountEdit.getText().toString();
            String password = this.passwordEdit.getText().toString();
            String checkcode = this.verifyCodeEdit.getText().toString();
            if(account.equals("")) {
                this.showMessage(941, "", "交易账号不能为空", 1);
                return false;
            }

            if(password.equals("")) {
                this.showMessage(941, "", "交易密码不能为空", 1);
                return false;
            }

            valid = true;
        }

        return valid;
    }

    @Override
    public byte[] buildRequest(LinkRequest rq) {
        // Chooses how each outgoing request is filled. The margin builder serves action 104, and
        // action 209 when padding is 1500 or 1501 and tab 1 or higher is active; every other
        // action uses buildLoginRequest.
        switch(rq.action) {
        case 2:
        case 206:
            return this.addVersion(rq);
        case 101:
            return this.buildSecondLoginPacket(rq);
        case 104:
            return this.buildRzrqLoginRequest(rq);
        case 201:
            return this.buildCellRequest(rq);
        case 204:
        case 223:
        case 10000:
        case 40100:
            return this.buildLoginRequest(rq);
        case 207:
            return this.buildPageRequest(rq);
        case 209:
            return AppState.config.padding != 1500 && AppState.config.padding != 1501?this.buildLoginRequest(rq):(this.tabIndex == 0?this.buildLoginRequest(rq):this.buildRzrqLoginRequest(rq));
        case 395:
            return this.buildVerifyRequest(rq);
        case 44050:
            return this.prepareRequest(rq);
        case 44051:
            return this.addMobileCode(rq);
        case 44800:
            return this.applyLoginReply(rq);
        default:
            return this.buildLoginRequest(rq);
        }
    }

    @Override
    public synchronized void handleServerLink(LinkRequest response) throws IOException {
        // Cleared before the answer is handled, so any answer, success or not, lets the login
        // button send again.
        this.waitingForResult = false; 
        switch(response.action) {
        case 100:
            // Actions 100 and 104 return early; their handlers call handleDone themselves and skip
            // refreshPanel and finishRequest.
            this.handleLoginResponse(response, true);
            if(appContext.stockSet != null) {
            	appContext.stockSet.apply();
            }
            return;
        case 104:
            this.handleAccountResponse(response, true);
            return;
        case 201:
            this.parseAccountTypes(response);
            break;
        case 207:
            this.parseGridAccounts(response);
            break;
        case 209:
            this.showText(response.errorMessage, 0);
            // Back to stage 0 so that the next sendRequest does not repeat request 209.
            this.stage = 0;
            break;
        case 395: {
            // The answered code is kept in dynPwd; onLinkResult for 395 copies it into the
            // dynamic-password field.
            String mContentText = response.answerData.getValue("AnswerNo");
            if(!AppUtil.isEmpty(mContentText)) {
                this.dynPwd = mContentText;
            }

            this.showMessage(0, "", "动态口令已发送,请短信接收验证码!", 2);
            break;
        }
        case 44800:
            this.parsePid(response);
            break;
        default:
            break;
        }

        this.handleDone(response);

        try {
            // initData errors are logged and swallowed so that finishRequest still runs.
            this.refreshPanel();
        } catch (Exception ex) {
            Logger.info("", "initData Error");
            Logger.write("error", Logger.stackTrace(ex));
        }

        // finishRequest calls the base refreshLayout() with no arguments, not the overload that
        // sends requests.
        this.finishRequest();
    }

    public void handleAccountResponse(LinkRequest response, boolean nextPage) throws IOException {
        // Margin-account counterpart of handleLoginResponse; it expects lastJyAddress to hold the
        // account, as submitLogin sets it for form 4020.
        boolean useDefault = true;
        AccountInfo account;
        if(this.rememberAccount) {
            account = new AccountInfo();
            account.account = AppState.lastJyAddress.account;
            this.appContext.rememberedRzrqAccount = account.account;
            this.appContext.saveTradeRzrqAccount = this.rememberAccount;
            if(this.appContext.tradeAccount.indexOf(account.account) < 0) {
                this.appContext.tradeAccount = this.appContext.tradeAccount + account.account + "|";
            }

            this.appContext.saveState();
            this.saveAccountList(account.account);
            this.saveAccount(account);
        } else {
            // Without remembering, the remembered margin account is cleared and the device list in
            // stream 19 is emptied.
            this.appContext.rememberedRzrqAccount = "";
            this.appContext.saveTradeRzrqAccount = this.rememberAccount;
            this.appContext.saveState();
            RequestPacket rp = new RequestPacket(19, true);
            rp.write("".getBytes());
            rp.close();
        }

        AppState.group4000Enabled = true;
        this.appContext.rzrqLoggedIn = true;
        this.parseRzrqAccounts(response);
        this.appContext.closePopup();
        if(nextPage) {
            // && binds tighter than ||, so padding 1500 or 1501 alone takes this branch, as does
            // form 2050 needing a dynamic password in mode 2.
            if(this.formInfo.code == 2050 && this.needDynPwd && AppState.config.modeCode == 2 || AppState.config.padding == 1500 || AppState.config.padding == 1501) {
                // Padding 2700 and 2702 pass false to getLoginCellIndex; all others pass true.
                boolean portFlag = AppState.config.padding == 2700 || AppState.config.padding == 2702?false:useDefault;
                this.sendRequest(AppState.consumeSavedOrientation(this.resolveLoginPort(response, AppState.lastJyAddress, portFlag)), false);
            } else if(AppState.config.padding != 2500 && AppState.config.padding != 2200) {
                this.sendRequest(AppState.consumeSavedOrientation(4000), false);
            } else {
                this.sendRequest(4000, false);
            }
        }

        // On padding 1300 the previous page is popped without redrawing, and its form is refreshed
        // if it is a WebPage.
        if(AppState.config.padding == 1300) {
            View page = this.appContext.unwrapGroup(this.hostView).autoReload.popPageView(false);
            if(page != null && page instanceof WebPage) {
                ((WebPage)page).refreshForm();
            }
        }

        this.handleDone(response);
    }

    @Override
    public void onPageShown(boolean visible) {
        // Redraws whether the page is being shown or hidden.
        this.redraw();
    }

    @Override
    public void onLinkResult(LinkRequest rq) {
        switch(rq.action) {
        case 100:
        case 104:
            if(!AppState.config.standalone) {
                this.appContext.closePopup();
                this.appContext.hideKeyboard();
            }
            break;
        case 201:
            System.out.println(this.deptTypeList.length);
            // On padding 2700, focus leaves the account input and the keyboard closes before the
            // page reloads.
            if(AppState.config.padding == 2700 && this.accountInput != null) {
                this.accountInput.clearFocus();
                this.appContext.hideKeyboard();
            }

            this.reloadPage();
            break;
        case 207:
            // With two or more tabs, each tab's tag holds a kind prefix in slot 1, and an account
            // belongs to the tab whose prefix its lower-cased kind starts with. With tab 1 holding
            // "rzrq", kind "RZRQ01" goes to tab 1 and kind "ZJ01" matches nothing and lands in tab
            // 0.
            if(this.tabViews != null && this.tabViews.length > 1) {
                String[] tab = (String[])this.tabViews[this.tabIndex].getTag();
                this.filteredAccounts = new Vector();

                for(int j = 0; j < AppState.cachedItems2.size(); ++j) {
                    if(this.tabIndex == 0) {
                        // Accounts matching none of the other tabs belong to the first tab
                        int unmatched = 1;
                        int i = 1;
                        while(i < this.tabViews.length) {
                            tab = (String[])this.tabViews[i].getTag();
                            if(!((AccountInfo)AppState.cachedItems2.elementAt(j)).kind.toLowerCase().startsWith(tab[1])) {
                                ++i;
                                continue;
                            }

                            unmatched = 0;
                            break;
                        }

                        if(unmatched != 0) {
                            this.filteredAccounts.add((AccountInfo)AppState.cachedItems2.elementAt(j));
                        }
                    } else if(((AccountInfo)AppState.cachedItems2.elementAt(j)).kind.toLowerCase().startsWith(tab[1])) {
                        this.filteredAccounts.add((AccountInfo)AppState.cachedItems2.elementAt(j));
                    }
                }
            } else if(this.formInfo.code == 4020) {
                // Expects filteredAccounts to exist already; it is cleared and refilled, not
                // replaced. Form 4020 keeps only kinds starting with "rzrq".
                this.filteredAccounts.clear();
                for(int k = 0; k < AppState.cachedItems2.size(); ++k) {
                    AccountInfo info = (AccountInfo)AppState.cachedItems2.get(k);
                    if(info != null) {
                        String lowerKind = info.kind.toLowerCase();
                        if(lowerKind.startsWith("rzrq")) {
                            this.filteredAccounts.add(info);
                        }
                    }
                }
            } else if(this.formInfo.code == 2050) {
                // Form 2050 keeps every kind that does not start with "rzrq".
                this.filteredAccounts.clear();
                for(int k = 0; k < AppState.cachedItems2.size(); ++k) {
                    AccountInfo info = (AccountInfo)AppState.cachedItems2.get(k);
                    if(info != null) {
                        String lowerKind = info.kind.toLowerCase();
                        if(!lowerKind.startsWith("rzrq")) {
                            this.filteredAccounts.add(info);
                        }
                    }
                }
            }

            // Outside padding 1500/1501 the saved default is looked up in the full cached list;
            // there, the active tab's remembered account (margin for tab 1) is looked up in the
            // filtered list.
            if(AppState.config.padding != 1500 && AppState.config.padding != 1501) {
                if(this.appContext.defaultAccount != null && this.appContext.defaultAccount.length() > 0 && AppState.cachedItems2 != null && AppState.cachedItems2.size() > 0) {
                    this.selectAccountByPrefix(this.appContext.defaultAccount, AppState.cachedItems2);
                }
            } else {
                this.selectAccountByPrefix(this.tabIndex == 1?this.appContext.rememberedRzrqAccount:this.appContext.defaultAccount, this.filteredAccounts);
            }

            // selectedIndex, chosen just above, is stored into the shared account for the current
            // tab or form.
            this.refreshAccountSelection(this.selectedIndex);
            break;
        case 209:
            // refreshLayout(true) re-enters sendRequest as a local request; stage 2 would send 209
            // again.
            this.refreshLayout(true);
            break;
        case 395:
            // The dynamic password is copied into its field once and then cleared, so a later 395
            // result cannot paste it again.
            if(!AppUtil.isEmpty(this.dynPwd)) {
                this.dynPwdInput.setText(this.dynPwd);
                this.dynPwd = "";
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void sendRequest(boolean isLocal) {
        // loginLayout is null only before the first build, so the loading and layout steps run
        // once per page.
        if(this.loginLayout == null) {
            if(this.formInfo.code == 4020) {
                this.accountType = "1";
            } else {
                this.accountType = "2";
            }

            this.loadAccounts(0);
            this.loadSafeTypes();
            // Called to refill responseMap from stream 39.
            this.isDateStale();
            this.defaultAccount = this.appContext.defaultAccount;
            this.defaultTradeAccount = this.appContext.rememberedRzrqAccount;
            this.defaultSecAccount = this.appContext.lastTradeFuturesAccount;
            BitmapHolder bitmap = new BitmapHolder(this.getContext(), AppUtil.getDrawableId(this.getContext(), "toolbarbg"));
            if(bitmap != null && !bitmap.isEmpty()) {
                // Scales the toolbar bitmap to the page width: a 1080x150 bitmap on a 720 px page
                // gives 720 * 150 / 1080 = 100.
                this.toolbarHeight = this.getPageWidth() * bitmap.getHeight() / bitmap.getWidth();
            }

            this.buildLoginView();
        }

        // A request is chosen only when tryOpenForm returns false.
        if(!this.appContext.tryOpenForm(this.formInfo.code, isLocal, this.appContext.unwrapGroup(this.hostView))) {
            LinkRequest request = null;
            switch(this.formInfo.code) {
            case 2050:
            case 10090:
                if(this.stage == 2) {
                    request = new LinkRequest(209, 1, this);
                } else if(this.stage == 1) {
                    request = new LinkRequest(100, 1, this, 0);
                } else if(this.accountRequested == 0) {
                    request = new LinkRequest(201, 1, this);
                    // Set before refreshLayout(false) re-enters this method, so the inner pass
                    // finds 201 already requested and sends nothing; without it each pass would
                    // build another 201.
                    this.accountRequested = 1;
                    this.refreshLayout(false);
                }
                break;
            case 4020:
                if(this.stage == 1) {
                    // Form 4020 sends the margin login 104 only at stage 1; at other stages it
                    // sends nothing.
                    request = new LinkRequest(104, 1, this, 1);
                }
                break;
            default:
                break;
            }

            if(this.hintView == null) {
                this.safeReset();
            }

            if(request != null) {
                // waits only for a request that is sent (an empty step left the login button dead)
                this.waitingForResult = true;
                request.isLocal = isLocal;
                request.onSendDone();
            }
        }

    }

    public byte[] applyLoginReply(LinkRequest rq) {
        try {
            rq.sendDefault();
            // Without an accountHost only the default parameters go out. The alias is sent in
            // place of the account when one is set.
            if(AppState.accountHost != null) {
                rq.setParam("account", AppUtil.isEmpty(AppState.accountHost.alias)?AppState.accountHost.account:AppState.accountHost.alias);
                rq.setParam("khbranch", AppState.accountHost.branch);
                rq.setParam("uniqueid", AppState.pendingUrl);
                rq.setParam("version", this.appContext.tabName);
            }
        } catch (Exception ex) {
            Logger.write("error", Logger.stackTrace(ex));
        }

        return null;
    }

    public void saveAccountList(String accountString) {
        // Rebuilds the whole device list for stream 19 from accountRecords, then adds the
        // logged-in account if it is not already there; an empty account counts as found, so
        // nothing is added.
        LinkedList values = new LinkedList();
        values.clear();
        boolean found = false;
        String value2;
        if(AppUtil.isEmpty(accountString)) {
            found = true;
        }

        if(this.accountRecords != null && this.accountRecords.size() > 0) {
            for(int operations = 0; operations < this.accountRecords.size(); ++operations) {
                String[] v = (String[])this.accountRecords.get(operations);
                // Records with fewer than four fields are dropped. A five-field record keeps field
                // 4, and a four-field one gets a trailing "&".
                if(v != null && v.length >= 4) {
                    if(!AppUtil.isEmpty(v[0]) && v[0].equals(accountString)) {
                        found = true;
                    }

                    String prefix = "" + v[0] + "&";
                    if(!AppUtil.isEmpty(prefix)) {
                        String s;
                        if(v.length > 4) {
                            s = prefix + v[1] + "&" + v[2] + "&" + v[3] + "&" + v[4];
                        } else {
                            s = prefix + v[1] + "&" + v[2] + "&" + v[3] + "&";
                        }

                        values.add(s);
                    }
                }
            }

            // The new entry is account, saved password, accountType, the flagC bit and extra,
            // joined by "&". It is taken from accountHost for forms 2050/10090 and from
            // lastJyAddress for 4020, and only when the matching save flag is on.
            if((this.formInfo.code == 2050 || this.formInfo.code == 10090) && this.appContext.saveTradeAccount && AppState.accountHost != null && !found) {
                value2 = AppState.accountHost.account + "&" + this.appContext.lastTradeAccountPassword + "&" + this.accountType + "&" + (this.flagC?"1":"0") + "&" + AppState.accountHost.extra;
                values.add(value2);
            } else if(this.formInfo.code == 4020 && this.appContext.saveTradeRzrqAccount && AppState.lastJyAddress != null && !found) {
                value2 = AppState.lastJyAddress.account + "&" + this.appContext.lastNotice + "&" + this.accountType + "&" + (this.flagC?"1":"0") + "&" + AppState.lastJyAddress.extra;
                values.add(value2);
            }
        } else if((this.formInfo.code == 2050 || this.formInfo.code == 10090) && this.appContext.saveTradeAccount && AppState.accountHost != null && !found) {
            value2 = AppState.accountHost.account + "&" + this.appContext.lastTradeAccountPassword + "&" + this.accountType + "&" + (this.flagC?"1":"0") + "&" + AppState.accountHost.extra;
            values.add(value2);
        } else if(this.formInfo.code == 4020 && this.appContext.saveTradeRzrqAccount && AppState.lastJyAddress != null && !found) {
            value2 = AppState.lastJyAddress.account + "&" + this.appContext.lastNotice + "&" + this.accountType + "&" + (this.flagC?"1":"0") + "&" + AppState.lastJyAddress.extra;
            values.add(value2);
        }

        try {
            RequestPacket packet = new RequestPacket(19, true);
            value2 = "";
            for(int i = 0; i < values.size(); ++i) {
                value2 = value2 + (String)values.get(i) + "|";
            }

            // Written as "mobileCode=row|row|" plus CRLF, replacing the stream. Device M with
            // records "A&p&2&1&" and new "B&q&2&0&E" gives "M=A&p&2&1&|B&q&2&0&E|\r\n", the format
            // loadAccounts splits on "|" and "&".
            packet.write((AppState.mobileCode + "=" + value2 + "\r\n").getBytes());
            packet.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /** The base page's login packet reads the trade account as lastJyAddress; this page keeps it in accountHost. */
    @Override
    public byte[] buildLoginRequest(LinkRequest rq) {
        AccountInfo margin = AppState.lastJyAddress;
        // lastJyAddress is swapped for the duration of the base call; finally restores the margin
        // account even if the base throws.
        AppState.lastJyAddress = AppState.accountHost;
        try {
            return super.buildLoginRequest(rq);
        } finally {
            AppState.lastJyAddress = margin;
        }
    }

    public byte[] prepareRequest(LinkRequest rq) {
        try {
            // Adds only the default parameters and returns null, like the other fillers below.
            rq.sendDefault();
        } catch (Exception ex) {
            Logger.write("error", Logger.stackTrace(ex));
        }

        return null;
    }

    public String normalizeAccount(String account) {
        // Returns the input unchanged, so submitLogin stores the account exactly as typed.
        return account;
    }

    public byte[] addMobileCode(LinkRequest rq) {
        try {
            rq.setParam("MobileCode", AppState.mobileCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public byte[] addVersion(LinkRequest rq) {
        try {
            rq.sendDefault();
            rq.setParam("Version", this.appContext.tabName);
        } catch (Exception ex) {
            Logger.write("error", Logger.stackTrace(ex));
        }

        return null;
    }

    @Override
    public boolean parseLoginResponse(LinkRequest response) {
        // A failed answer leaves listSection as it was; a successful one replaces it with a new
        // store, even when there is no grid.
        if(response.errorNo >= 0) {
            this.appContext.listSection = new KeyValueStore();
            String grid = response.answerData.getValue("Grid");
            if(grid != null) {
                String[][] records = LinkRequest.splitLines(grid, response.parseRecords(grid).size());
                int key = response.answerData.getIntValue("passwordidentifyindex", 5);

                // Row 0 is skipped. Each later row maps field 3 to field 2 and field 1 to field 0,
                // and groups field 1 under field 3.
                for(int row = 1; row < records.length; ++row) {
                    String[] record = records[row];
                    if(record != null && record.length > 0) {
                        this.appContext.listSection.addValue(record[3], record[2]);
                        this.appContext.listSection.addCode(record[1], record[0]);
                        this.appContext.listSection.addGroup(record[3], record[1]);
                        if(key >= 0 && key < record.length) {
                            // The key column comes from passwordidentifyindex (5 when absent). On
                            // padding 2300-2302 a value of "1" becomes "235". For example, a row
                            // with fields 0-3 c0, c1, c2, c3 and "1" in slot 5 on padding 2301
                            // stores "235" under "c3c1".
                            if((AppState.config.padding == 2301 || AppState.config.padding == 2300 || AppState.config.padding == 2302) && record[key].equals("1")) {
                                record[key] = "235";
                            }

                            this.appContext.listSection.putText(record[3] + record[1], record[key]);
                        } else {
                            this.appContext.listSection.putText(record[3] + record[1], "235");
                        }
                    }
                }
            }
        }

        return true;
    }

    protected void fillAccount(int index) {
        // Out-of-range indexes and records with fewer than four fields are ignored. A record whose
        // field 2 parses to zero or less clears the account field instead of filling it.
        if(this.accountRecords != null && this.accountRecords.size() > 0 && index >= 0 && index < this.accountRecords.size()) {
            String[] item = (String[])this.accountRecords.get(index);
            if(item != null && item.length >= 4) {
                if(AppUtil.parseInt(item[2]) <= 0) {
                    this.accountEdit.setText("");
                } else {
                    this.accountEdit.setText(item[0]);
                }

                if(this.accountMode.equals("1")) {
                    item[3].equals("1");
                }
            }
        }
    }

    @Override
    public void refreshAccountSelection(int index) {
        // With tabs, the active tab's kind prefix picks the target: "rzrq" updates lastJyAddress
        // and anything else accountHost. Without tabs, form 4020 updates lastJyAddress and 4691
        // lastHqAddress.
        if(this.tabLayout != null) {
            String kind = ((String[])this.tabViews[this.tabIndex].getTag())[1];
            if(kind.startsWith("rzrq")) {
                AppState.lastJyAddress = this.selectAccount(this.filteredAccounts, AppState.lastJyAddress, this.defaultTradeAccount, index);
            } else {
                AppState.accountHost = this.selectAccount(this.filteredAccounts, AppState.accountHost, this.defaultAccount, index);
            }
        } else if(this.formInfo.code == 4020) {
            AppState.lastJyAddress = this.selectAccount(this.filteredAccounts, AppState.lastJyAddress, this.defaultTradeAccount, index);
        } else if(this.formInfo.code == 4691) {
            AppState.lastHqAddress = this.selectAccount(this.filteredAccounts, AppState.lastHqAddress, this.defaultSecAccount, index);
        }

        this.reloadPage();
    }

    @Override
    public void createLayout() {
        // Rebuilds from scratch, so all view fields below are replaced; sendRequest runs this only
        // while loginLayout is still null.
        this.removeAllViews();
        this.tipView = this.createTitleView("请输入交易账户和密码");
        this.loginLayout = (RelativeLayout)LayoutInflater.from(this.getContext()).inflate(AppUtil.getLayoutId(this.getContext(), "tzt_jiaoyilogin"), null);
        this.loginLayout.setLayoutParams(new LinearLayout.LayoutParams(this.pageRect.getWidth(), this.pageRect.getHeight()));
        this.accountEdit = (tztEditText)this.loginLayout.findViewById(AppUtil.getViewId(this.getContext(), "edit_account"));
        this.accountEdit.bindHelper(this, this.accountEdit);
        this.applyTextColor(this.accountEdit);
        // The margin form prefills its remembered account; other forms only clear the field here,
        // and the remember block below sets the final text.
        if(this.formInfo.code != 4020) {
            if(AppUtil.isEmpty(this.defaultAccount)) {
                this.accountEdit.setText("");
            }
        } else if(AppUtil.isEmpty(this.defaultTradeAccount)) {
            this.accountEdit.setText("");
        } else {
            this.accountEdit.setText(this.defaultTradeAccount);
        }

        this.countSpinnerView = (ImageView)this.loginLayout.findViewById(AppUtil.getViewId(this.getContext(), "countSpinner"));
        // Without a spinner image in the layout, the account field gets a right-hand drawable and
        // a callback instead.
        if(this.countSpinnerView != null) {
            this.countSpinnerView.setOnClickListener(new FillAccountTypeClickListener(this));
        } else {
            this.accountEdit.setRightDrawable(this.getResources().getDrawable(AppUtil.getDrawableId(AppState.activity, "tzt_edittext_sippner")), true);
            this.accountEdit.setActionCallback(new LoginActionCallback(this));
        }

        this.reminderCheckBox = (CheckBox)this.loginLayout.findViewById(AppUtil.getViewId(this.getContext(), "isReminderJiaoyiAccount"));
        // A missing or hidden checkbox (0 is View.VISIBLE) forces remembering on.
        if(this.reminderCheckBox == null || this.reminderCheckBox.getVisibility() != 0) {
            this.rememberAccount = true;
        }

        // Remembering prefills the form's default account (the margin default for 4020); otherwise
        // the field starts empty.
        if(this.rememberAccount) {
            this.reminderCheckBox.setChecked(true);
            if(this.formInfo.code != 4020 && this.defaultAccount != null && !this.defaultAccount.equals("")) {
                this.accountEdit.setText(this.defaultAccount);
            } else if(this.formInfo.code == 4020 && this.defaultTradeAccount != null && !this.defaultTradeAccount.equals("")) {
                this.accountEdit.setText(this.defaultTradeAccount);
            } else {
                this.accountEdit.setText("");
            }
        } else {
            this.reminderCheckBox.setChecked(false);
            this.accountEdit.setText("");
        }

        if(this.formInfo.code == 4020 && AppState.config.padding != 3500) {
            this.accountEdit.setHint("信用资金账号");
        }

        this.passwordEdit = (tztEditText)this.loginLayout.findViewById(AppUtil.getViewId(this.getContext(), "edit_password"));
        this.applyTextColor(this.passwordEdit);
        this.passwordEdit.bindHelper(this, this.passwordEdit);
        // 129 is a text field with the password variation, so the password is masked.
        this.passwordEdit.setInputType(129);
        this.safetypeSpinnerView = (ImageView)this.loginLayout.findViewById(AppUtil.getViewId(this.getContext(), "safetypeSpinner"));
        if(this.safetypeSpinnerView != null) {
            this.safetypeSpinnerView.setOnClickListener(new ShowSafeTypeClickListener(this));
            // The spinner shows only when there is a choice, that is at least two safety types.
            if(this.safetyTypes != null && this.safetyTypes.length > 1) {
                this.safetypeSpinnerView.setVisibility(View.VISIBLE);
            } else {
                this.safetypeSpinnerView.setVisibility(View.GONE);
            }
        }

        this.verifyCodeEdit = (tztEditText)this.loginLayout.findViewById(AppUtil.getViewId(this.getContext(), "edit_yanzhengma"));
        this.applyTextColor(this.verifyCodeEdit);
        this.verifyCodeEdit.bindHelper(this, this.verifyCodeEdit);
        this.commPwdLayout2 = (LinearLayout)this.loginLayout.findViewById(AppUtil.getViewId(this.getContext(), "tzthtsccfttradelogincommpwdlayout"));
        // The captcha view is created in code and added to the second-password row. Its first code
        // is read at once so that validateInput has something to compare.
        this.validateImage = new TztValidateImageView(this.getContext());
        this.validateImage.setOnClickListener(new RefreshCaptchaClickListener(this));
        this.validateImage.setSize(appContext.dpToPx(60), appContext.dpToPx(43));
        this.validateImage.setLayoutParams(new LinearLayout.LayoutParams(appContext.dpToPx(60), appContext.dpToPx(43)));
        this.verifyCode = this.validateImage.getCode();
        this.commPwdLayout2.addView(this.validateImage);
        this.safetypeLabel = (TextView)this.loginLayout.findViewById(AppUtil.getViewId(this.getContext(), "safetypelable"));
        if(this.safetyTypes != null) {
            // With two or more types, row 0 is applied through selectSafeType. The hint always
            // comes from row 0, and the captcha image hides when row 0's type is above 0.
            if(this.safetyTypes.length > 1) {
                LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams)this.safetypeLabel.getLayoutParams();
                labelParams.rightMargin = 0;
                this.safetypeLabel.setLayoutParams(labelParams);
                this.selectSafeType(0);
                this.safeType = AppUtil.parseInt(this.safetyTypes[0][1]);
                this.safetypeLabel.setText(this.safetyTypes[0][0]);
            }

            this.verifyCodeEdit.setHint("请输入" + this.safetyTypes[0][0]);
            if(AppUtil.parseInt(this.safetyTypes[0][1]) > 0) {
                this.validateImage.setVisibility(View.GONE);
            }
        }

        this.loginButton = (Button)this.loginLayout.findViewById(AppUtil.getViewId(this.getContext(), "login"));
        this.loginButton.setOnClickListener(this.tradeLoginClickListener);
        // The checkbox is looked up again here to attach the warning listener.
        this.reminderCheckBox = (CheckBox)this.loginLayout.findViewById(AppUtil.getViewId(this.getContext(), "isReminderJiaoyiAccount"));
        this.reminderCheckBox.setOnClickListener(new SaveAccountWarningListener(this));
        this.findPasswordView = (TextView)this.loginLayout.findViewById(AppUtil.getViewId(this.getContext(), "tzt_findpassword_btn"));
        // The find-password and account-opening views are optional in the layout and get listeners
        // only when present.
        if(this.findPasswordView != null) {
            this.findPasswordView.setOnClickListener(new IndexUrlClickListener(this));
        }

        View kaihukehuda = this.loginLayout.findViewById(AppUtil.getViewId(this.getContext(), "tzthtsccfttradeloginkaihubtn"));
        if(kaihukehuda != null) {
            kaihukehuda.setOnClickListener(new AppDownloadClickListener(this));
        }

        this.addView(this.loginLayout);
    }

    // The names this page calls the base login page's steps by.
    public Bounds adjustConfig(boolean shown, Bounds bounds) { return this.adjustForTitleBar(shown, bounds); }
    public int resolveLoginPort(LinkRequest request, AccountInfo account, boolean isLogin) { return this.getLoginCellIndex(request, account, isLogin); }
    /**
     * This two-argument overload opens another page through switchPage; it does not build a login
     * request.
     */
    public void sendRequest(int code, boolean flag) { this.switchPage(code, flag); }
    public void handleDone(LinkRequest request) { this.postLinkRequest(request); }
    public void showText(String text, int style) { this.showAlert(text, style); }
    public void refreshPanel() { this.initData(); }
    public void finishRequest() { this.refreshLayout(); }
    /**
     * This overload re-enters sendRequest(boolean), which decides from stage and form code what to
     * send next.
     */
    public void refreshLayout(boolean isLocal) { this.sendRequest(isLocal); }
    public void buildLoginView() { this.createLayout(); }
    public void selectAccountByPrefix(String account, Vector accounts) { this.selectSavedAccount(account, accounts); }
    public void login() { this.submitLogin(); }
    public void redraw() { this.postInvalidate(); }
    /**
     * Used by showSafeTypeDialog after the dialog opens.
     */
    public void reloadAccounts() { this.clearResult(); }
    /** The action button acts as the back key: it closes the page. */
    public void performAction() { this.performAction(4); }
}
