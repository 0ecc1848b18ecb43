package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.callback.CallbackHolder;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class TradeLoginView extends FormPageLayout {
    /**
     * Account first shown on ordinary trade pages: the ACCOUNT value of the action-page parameter
     * when the page code is 10067, otherwise appContext.defaultAccount, which saveSelectedAccount
     * writes after an ordinary login.
     */
    protected String defaultAccount;
    /**
     * Futures account shown on page 4691, read from appContext.lastTradeFuturesAccount; the
     * constructor turns a stored "-1" into an empty string so the input shows its hint instead.
     */
    protected String defaultSecAccount;
    /**
     * Margin account for page 4020 and for tabs whose type starts with "rzrq", read from
     * appContext.rememberedRzrqAccount with "-1" mapped to empty in the same way.
     */
    protected String defaultTradeAccount;
    protected LinearLayout dynPwdCheckLayout;
    protected LinearLayout deptLayout;
    protected LinearLayout accountTypeLayout;
    protected LinearLayout dynPwdTypeLayout;
    protected LinearLayout accountLayout;
    protected LinearLayout passwordLayout;
    protected LinearLayout commPwdLayout;
    protected LinearLayout dynPwdLayout;
    protected LinearLayout accountButtonLayout;
    protected tztEditText accountInput;
    protected Button addAccountButton;
    /**
     * Branch codes in the order of deptNames but shifted by one: deptNames starts with a
     * placeholder entry, so the branch at spinner position p has its code at deptCodes index p -
     * 1.
     */
    protected ArrayList<String> deptCodes = new ArrayList<>();
    /**
     * Type codes matching accountTypeNames index for index; the fill methods and createLayout
     * always rebuild both lists together, so they keep the same length.
     */
    protected ArrayList<String> accountTypeCodes = new ArrayList<>();
    protected ArrayList<String> dynPwdTypeNames = new ArrayList<>();
    /**
     * Rows parsed from the "accounttype" answer by parseAccountTypes; column 0 is the type code
     * and column 1 its display name.
     */
    protected String[][] accountTypeList;
    protected tztEditText commPwdInput;
    protected TextView accountText;
    protected TextView captchaText;
    protected tztEditText captchaInput;
    protected tztEditText dynPwdInput;
    protected CheckBox dynPwdCheckBox;
    protected Button deleteAccountButton;
    protected TextView noticeText;
    protected TextView tipView;
    protected tztSpinner accountTypeSpinner;
    protected tztSpinner deptSpinner;
    protected tztSpinner dynPwdTypeSpinner;
    protected tztEditText tradePwdInput;
    /**
     * Branch rows parsed from the "Grid" answer of action 201; column 0 is the branch code and
     * column 1 its name, which fillDeptSpinner also searches for the margin-trading marker.
     */
    protected String[][] deptTypeList;
    protected ArrayList<String> deptNames = new ArrayList<>();
    protected ArrayList<String> accountTypeNames = new ArrayList<>();
    /**
     * The part of AppState.accountList that fits the current page or tab, rebuilt when a 207 reply
     * arrives; selectedIndex and the account dialog's index point into it.
     */
    protected Vector filteredAccounts = new Vector<>();
    public View.OnClickListener tabClickListener = new TabSelectClickListener(this);
    protected Button simulateButton;
    protected LinearLayout simulateLayout;
    protected LinearLayout tabLayout;
    /**
     * One view per tab for paddings 1500 to 1502; each tag is a String array whose element 1 is
     * the account type prefix, with "all" for tab 0.
     */
    protected TextView[] tabViews;

    /**
     * Selected tab. It stays 0 unless the constructor reads "0" or "1" from PARAM_TRADE_LOGINTYPE
     * for paddings 1500 and 1501; it indexes tabViews and, for 1500 and 1501, decides whether
     * action 209 builds an ordinary or a margin login.
     */
    protected int tabIndex = 0;
    public View.OnClickListener loginClickListener = new TradeSubmitListener(this);
    public View.OnClickListener rememberToggleListener = new ComPasswordToggleListener(this);
    public View.OnClickListener accountSelectListener = new TradeLoginAccountClickListener(this);
    public AdapterView.OnItemSelectedListener spinnerSelectListener = new TradeLoginAccountSpinnerListener(this);
    public View.OnClickListener closeClickListener = new TradeLoginCloseClickListener(this);
    View.OnClickListener independentClickListener = new PageClickListener(this);
    public View.OnClickListener addAccountListener = new AccountTypeClickListener(this);
    public View.OnClickListener deleteAccountListener = new DeleteAccountClickListener(this);
    public View.OnClickListener simulateClickListener = new SimulatedTradeClickListener(this);
    protected LinearLayout rememberLayout;
    protected ImageView rememberToggle;
    protected LinearLayout independentLayout;
    protected ImageView lineImage;
    protected Button independentButton;
    protected LinearLayout bottomLayout;
    protected LinearLayout captchaLayout;
    protected TextView rememberText;
    protected Button getDynPwdButton;
    /**
     * Four-digit string from 1000 to 9999 drawn in createLayout and shown in captchaText next to
     * captchaInput.
     */
    protected String captchaCode;
    /**
     * Holds the AnswerNo of a 395 reply until onLinkResult copies it into dynPwdInput and empties
     * it again.
     */
    protected String dynPwd;
    protected String savedText1;
    protected String savedText2;
    /**
     * When set on pages 2050 and 10090 with style 2, step 1 sends the margin login 104 instead of
     * 100, and applyRzrqReply then picks the next page through getLoginCellIndex.
     */
    protected boolean needDynPwd = false;
    /** The dynamic password box is ticked: the login sends the dynamic password. */
    protected boolean useDynPassword;
    protected Button loginButton;
    /** The row of filteredAccounts in use. */
    protected int selectedIndex;
    /**
     * Whether a login reply persists the account in appContext; the constructor sets a default,
     * then refreshRememberFlag copies the stored flag for pages 4020, 2050 and 10090.
     */
    protected boolean rememberAccount;

    /**
     * Index in deptCodes of the last margin branch added by fillDeptSpinner for paddings 2700 and
     * 2702 on page 4020.
     */
    protected int rzrqIndex = 0;
    protected int pendingIndex = 0;

    /**
     * Chooses the request in sendRequest: 0 loads types or accounts, 1 sends the login, 2 sends
     * action 209, 395 asks for a dynamic password. The 395 case resets it to 0 while building the
     * request, and restart and a 209 reply reset it as well.
     */
    protected int loginStep = 0;


    /**
     * Reads defaults from parameters and appContext before any input exists; createLayout runs
     * later from sendRequest at step 0 while tipView is still null, so the fields set here decide
     * what the new inputs first show.
     */
    public TradeLoginView(Activity activity, View host, int pageType, Bounds bounds) {
        super(activity, host, bounds, pageType, true);

        if (AppState.config.padding == 1502) {
            pageRect = setDigitFilter(true, pageRect);
        }
        formInfo.code = pageType;
        pageIndex = pageType;

        // The parameter is parsed by AppUtil.parseKeyValues with the "&&" separator into hp;
        // ACCOUNT is taken from it only on page 10067, and every other page falls back to the
        // saved default account.
        String str = AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM", true);
        if (!AppUtil.isEmpty(str)) {
            Map hp = new HashMap();
            hp.clear();
            AppUtil.parseKeyValues(str, null, hp, "&&", true);
            if (formInfo.code == 10067)
                defaultAccount = (String) hp.get("ACCOUNT");
            else
                defaultAccount = appContext.defaultAccount;
        } else {
            defaultAccount = appContext.defaultAccount;
        }

        defaultTradeAccount = appContext.rememberedRzrqAccount;
        defaultSecAccount = appContext.lastTradeFuturesAccount;
        // A stored "-1" means no remembered account; mapping it to "" lets the AppUtil.isEmpty
        // checks in createLayout show the hint. Both stored values must be non-null, since equals
        // is called on them.
        if (defaultTradeAccount.equals("-1"))
            defaultTradeAccount = "";
        if (defaultSecAccount.equals("-1"))
            defaultSecAccount = "";
        // Remembering is on by default and off for paddings 2700 and 2702, but refreshRememberFlag
        // below overwrites the flag on pages 4020, 2050 and 10090, so the padding default only
        // holds on other pages such as 4691.
        this.rememberAccount = true;

        if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) {
            rememberAccount = false;
        }

        // Only "0" or "1" are accepted, so parseInt cannot fail here.
        if ((AppState.config.padding == 1500) || (AppState.config.padding == 1501)) {
            String s = AppUtil.getParam("PARAM_TRADE_LOGINTYPE", false);
            if (!AppUtil.isEmpty(s) && (s.equals("0") || s.equals("1"))) {
                tabIndex = Integer.parseInt(s);
            }
        }

        if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) {
            formInfo.customBackground = true;
            // When embedded, the page to return to is 1609 if an ordinary trade account is already
            // logged in and 1000 otherwise.
            if (AppState.config.embedded) {
                AppUtil.returnPage = AppState.tradeLoggedIn ? 1609 : 1000;
            }
            this.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tradeloginbgimg"));
        }

        refreshRememberFlag();

        // initTitle only sets and shows a title in embedded mode.
        initTitle();
    }

    /**
     * 期货账号登录成功后的处理.
     */
    private void applyLoginReply(LinkRequest form) {
        // Handles the reply to action 101, the futures login. The account remembered is the one
        // already held in AppState.futuresAccount; with remembering off the stored account is
        // cleared, and both paths persist the flag with saveConfig.
        if (rememberAccount) {
            AccountInfo info = new AccountInfo();
            info.account = AppState.futuresAccount.account;
            appContext.lastTradeFuturesAccount = info.account;
            appContext.saveTradeFuturesAccount = rememberAccount;
            appContext.saveConfig();
        } else {
            appContext.lastTradeFuturesAccount = "";
            appContext.saveTradeFuturesAccount = rememberAccount;
            appContext.saveConfig();
        }

        String userCode;
        String security;
        // nullableAnswers picks get, which may give null, or getString, which gives "" for a
        // missing key; the empty checks below treat both the same.
        if (AppState.nullableAnswers) {
            userCode = form.answerData.get("usercode");
            security = form.answerData.get("fundaccount");
        } else {
            userCode = form.answerData.getString("usercode", "");
            security = form.answerData.getString("fundaccount", "");
        }

        // The futures account is updated only when both usercode and fundaccount are present, so a
        // reply missing one keeps the account that was entered.
        if ((AppState.futuresAccount != null) && !AppUtil.isEmpty(userCode) && !AppUtil.isEmpty(security)) {
            AppState.futuresAccount.userCode = userCode;
            AppState.futuresAccount.account = security;
        }
        // For paddings 1200 to 1202 the fund account is taken from the reply as it stands, even
        // when empty.
        if (AppState.config.padding == 1200 || AppState.config.padding == 1201 || AppState.config.padding == 1202) {
            AppState.futuresAccount.fundAccount = security;
        }
        AppState.futuresLoggedIn = true;
        appContext.noTradeCurrency = true;
        // The next page comes from getLoginCellIndex, which also copies the reply's user fields
        // into AppState.lastJyAddress, and is mapped through AppState.mapCellIndex before
        // switching.
        switchPage(AppState.mapCellIndex(getLoginCellIndex(form, AppState.lastJyAddress, true)), false);
        postLinkRequest(form);
    }

    /**
     * 保存当前选择的普通交易账号.
     */
    public void saveSelectedAccount() {
        // Persists the current selection after an ordinary login. For style 2 the account typed
        // into the form, already held in AppState.lastJyAddress, is stored; otherwise it is the
        // filteredAccounts row at selectedIndex, which selectAccount keeps inside the list. With
        // remembering off the stored default becomes "" instead.
        if (rememberAccount) {
            AccountInfo accountInfo;
            if ((AppState.config.style != 2) && (filteredAccounts != null) && (filteredAccounts.size() > 0)) {
                accountInfo = (AccountInfo) filteredAccounts.elementAt(selectedIndex);
            } else {
                accountInfo = new AccountInfo();
            }
            if (AppState.config.style == 2) {
                accountInfo.account = AppState.lastJyAddress.account;
            }
            appContext.saveTradeAccount = rememberAccount;
            appContext.defaultAccount = accountInfo.account;
            appContext.saveConfig();
        } else {
            appContext.saveTradeAccount = rememberAccount;
            appContext.defaultAccount = "";
            appContext.saveConfig();
        }
    }

    /**
     * 填充输入账号类型的列表框，以便用户选择不同类型的账号登录.
     */
    public void fillAccountTypeSpinner() {
        // Rebuilds the type names and codes from accountTypeList and binds them to
        // accountTypeSpinner, selecting the first entry. On page 4020 the loop keeps the last row
        // whose code starts with "rzrq" in any case; rows ZJACCOUNT and RZRQZJACCOUNT give index
        // 1, which is then selected. A null accountTypeList leaves an empty spinner.
        int index = -1;
        accountTypeNames = new ArrayList<>();
        accountTypeCodes = new ArrayList<>();
        if (accountTypeList != null) {
            for (int i = 0; i < accountTypeList.length; i++) {
                accountTypeNames.add(accountTypeList[i][1]);
                accountTypeCodes.add(accountTypeList[i][0]);
                if ((formInfo.code == 4020) && accountTypeList[i][0].toLowerCase().startsWith("rzrq")) {
                    index = i;
                }
            }
        }
        ArrayAdapter spinTypesArray = new ArrayAdapter<>(AppState.activity,
                AppUtil.getLayoutId(AppState.activity, "tzt_spinneradapteritem"), accountTypeNames);
        spinTypesArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        accountTypeSpinner.setAdapter(spinTypesArray);
        accountTypeSpinner.setSelection(0);

        if ((formInfo.code == 4020) && (accountTypeList != null) && (accountTypeList.length > 0) && (index != -1)) {
            accountTypeSpinner.setSelection(index);
        }
    }

    /**
     * 填充输入营业部的列表框，以便用户选择不同的营业部.
     */
    public void fillDeptSpinner() {
        // Rebuilds the branch spinner with the placeholder always at position 0. Paddings 2700 and
        // 2702 filter rows by the margin-trading marker in the name: pages 2050 and 10090 keep
        // ordinary branches while no trade account is logged in, page 4020 keeps margin branches
        // while no margin account is logged in, and any other page, or a page whose account is
        // already logged in, gets only the placeholder.
        deptNames = new ArrayList<>();
        deptCodes = new ArrayList<>();

        deptNames.add("选择营业部列表");
        if (deptTypeList != null) {
            for (int i = 0; i < deptTypeList.length; i++) {
                if ((AppState.config.padding != 2700) && (AppState.config.padding != 2702)) {
                    deptNames.add(deptTypeList[i][1]);
                    deptCodes.add(deptTypeList[i][0]);
                } else {
                    if ((!AppState.tradeLoggedIn) && ((formInfo.code == 2050) || (formInfo.code == 10090)) && (deptTypeList[i][1].toLowerCase().indexOf("融资融券") < 0)) {
                        deptNames.add(deptTypeList[i][1]);
                        deptCodes.add(deptTypeList[i][0]);
                    } else if ((!AppState.rzrqLoggedIn) && (formInfo.code == 4020) && (deptTypeList[i][1].toLowerCase().indexOf("融资融券") >= 0)) {
                        deptNames.add(deptTypeList[i][1]);
                        deptCodes.add(deptTypeList[i][0]);
                        // After the add, size - 1 is the index of the row just added; a later
                        // margin row overwrites it.
                        rzrqIndex = deptCodes.size() - 1;
                    }
                }
            }
        }

        ArrayAdapter spinDeptsArray = new ArrayAdapter<>(AppState.activity,
                AppUtil.getLayoutId(AppState.activity, "tzt_spinneradapteritem"), deptNames);
        spinDeptsArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        deptSpinner.setAdapter(spinDeptsArray);

        // With exactly one server row, position 1, the first entry after the placeholder, is
        // chosen.
        if ((deptTypeList != null) && (deptTypeList.length == 1)) {
            deptSpinner.setSelection(1);
        }
    }

    /**
     * 填充账号类型列表框，融资融券页去掉资金账号，其他页去掉融资融券资金账号.
     */
    public void fillFilteredAccountTypeSpinner() {
        // Variant used for paddings 1200 to 1202. Page 4020 drops codes starting with "zjaccount"
        // and other pages drop those starting with "rzrqzjaccount"; since "rzrqzjaccount" does not
        // start with "zjaccount", page 4020 keeps RZRQZJACCOUNT while page 2050 keeps ZJACCOUNT
        // and drops RZRQZJACCOUNT.
        accountTypeNames = new ArrayList<>();
        accountTypeCodes = new ArrayList<>();
        if (accountTypeList != null) {
            for (int i = 0; i < accountTypeList.length; i++) {
                if (formInfo.code == 4020) {
                    if (!accountTypeList[i][0].toLowerCase().startsWith("zjaccount")) {
                        accountTypeNames.add(accountTypeList[i][1]);
                        accountTypeCodes.add(accountTypeList[i][0]);
                    }
                } else if (!accountTypeList[i][0].toLowerCase().startsWith("rzrqzjaccount")) {
                    accountTypeNames.add(accountTypeList[i][1]);
                    accountTypeCodes.add(accountTypeList[i][0]);
                }
            }
        }
        ArrayAdapter spinTypesArray = new ArrayAdapter<>(AppState.activity,
                AppUtil.getLayoutId(AppState.activity, "tzt_spinneradapteritem"), accountTypeNames);
        spinTypesArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        accountTypeSpinner.setAdapter(spinTypesArray);
        accountTypeSpinner.setSelection(0);
    }

    /**
     * 填充输入验证码的列表框，以便用户选择动态口令类型.
     */
    public void fillCaptchaSpinner() {
        // The two fixed entries are position 0, a verification code, and position 1, a dynamic
        // password; DynPwdTypeSpinnerListener receives the choice between them.
        dynPwdTypeNames = new ArrayList<>();

        dynPwdTypeNames.add("验证码");
        dynPwdTypeNames.add("动态口令");

        ArrayAdapter spinTypesArray = new ArrayAdapter<>(AppState.activity,
                AppUtil.getLayoutId(AppState.activity, "tzt_spinneradapteritem"), dynPwdTypeNames);
        spinTypesArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dynPwdTypeSpinner.setAdapter(spinTypesArray);
        dynPwdTypeSpinner.setSelection(0);

        dynPwdTypeSpinner.setOnItemSelectedListener(new DynPwdTypeSpinnerListener(this));
    }

    /**
     * 根据输入的账号和密码准备验证请求.
     */
    public void prepareTradeAccount() {
        // Stores the typed account and trade password in a new AccountInfo with a fixed type and
        // branch code, replacing AppState.lastJyAddress on pages 2050 and 10090 and
        // AppState.rzrqAccount elsewhere. Replacing the object drops fields, such as a
        // communication password, that the old one held. Setting loginStep to 395 makes
        // sendRequest build action 395, whose builder reads the same slot by the same page test.
        if ((formInfo.code == 2050) || (formInfo.code == 10090)) {
            AppState.lastJyAddress = new AccountInfo();
            AppState.lastJyAddress.account = accountText.getText().toString();
            AppState.lastJyAddress.password = tradePwdInput.getText().toString();
            AppState.lastJyAddress.accountType = "ZJACCOUNT";
            AppState.lastJyAddress.branchCode = "22656";
        } else {
            AppState.rzrqAccount = new AccountInfo();
            AppState.rzrqAccount.account = accountText.getText().toString();
            AppState.rzrqAccount.password = tradePwdInput.getText().toString();
            AppState.rzrqAccount.accountType = "ZJACCOUNT";
            AppState.rzrqAccount.branchCode = "22656";
        }

        loginStep = 395;
        sendRequest(false);
    }

    public void showLoginTitle() {
        showMessage(formInfo.title, "", "");
    }

    /**
     * Pages other than 4020, 2050 and 10090, such as 4691, keep the value the constructor set.
     */
    public void refreshRememberFlag() {
        if (formInfo.code == 4020) {
            rememberAccount = appContext.saveTradeRzrqAccount;
        } else if ((formInfo.code == 2050) || (formInfo.code == 10090)) {
            rememberAccount = appContext.saveTradeAccount;
        }
    }

    /**
     * 读取登录应答中的用户信息，并返回登录后要跳转的页面.
     */
    public int getLoginCellIndex(LinkRequest form, AccountInfo account, boolean isLogin) {
        // Copies the user fields of a login reply into account and returns the page to open next,
        // which callers map through AppState.mapCellIndex. The default is 2101, then the padding
        // decides: 2700 and 2702 give 1609 and set directLogin and returnPage, 1500 gives 4000
        // when a tab other than 0 is selected, 1501 gives 4000 on page 4020, 1300 gives -1, and
        // 3300, 1202 and 2500 give mapCellIndex(-1).
        int cellIndex = 2101;
        appContext.clientRights = form.answerData.getString("client_rights", "");
        if (form != null && isLogin) {
            // username and ylxx only fill empty fields, the rest are always overwritten. Any
            // exception stops the copy: fields set before it stay, the rest keep their old values,
            // and the page choice below still runs.
            try {
                if (AppUtil.isEmpty(account.userName))
                    account.userName = form.answerData.getString("username", "");
                account.userCode = form.answerData.getString("usercode", "");
                account.khBranch = form.answerData.getString("khbranch", "");
                account.fundAccount = form.answerData.getString("fundaccount", "");
                // With no fund account in the reply, the number of the logged-in ordinary account
                // is used, or failing that the margin one, read from the login flags as they are
                // at the call.
                if (AppUtil.isEmpty(account.fundAccount)) {
                    if (AppState.tradeLoggedIn) {
                        account.fundAccount = AppState.lastJyAddress.account;
                    } else if (AppState.rzrqLoggedIn) {
                        account.fundAccount = AppState.rzrqAccount.account;
                    }
                }
                account.osKey = form.answerData.getString("oskey", "");
                account.lastNetAddr = form.answerData.getString("lastnetaddr", "");
                account.lastLoginTime = form.answerData.getString("lastlogintime", "");
                if (AppUtil.isEmpty(account.reservedInfo))
                    account.reservedInfo = form.answerData.getString("ylxx", "");
            } catch (Exception ex) {
            }
        }
        if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) {
            AppState.directLogin = true;
            AppUtil.returnPage = 1609;
            cellIndex = 1609;
        } else if (AppState.config.padding == 1500) {
            if (tabIndex != 0) {
                cellIndex = 4000;
            }
        } else if (AppState.config.padding == 1501) {
            if (formInfo.code == 4020) {
                cellIndex = 4000;
            } else {
                cellIndex = 2101;
            }
        } else if (AppState.config.padding == 1300) {
            cellIndex = -1;
        } else if ((AppState.config.padding == 3300) || (AppState.config.padding == 1202) || (AppState.config.padding == 2500)) {
            cellIndex = AppState.mapCellIndex(-1);
        }
        return cellIndex;
    }

    /**
     * Picks the row at cellIndex, falling back to row 0 when the index is past the end; with three
     * rows, index 2 picks row 2 and index 5 picks row 0. The row's needComPassword and
     * needDynPassword flags show the communication and dynamic password rows, and a false flag
     * leaves a row as it was. An empty list gives a fresh AccountInfo and hides both rows. The
     * returned object is the list element itself, which callers store in an AppState slot.
     */
    public AccountInfo selectAccount(Vector<AccountInfo> infos,
                                     AccountInfo accountInfo,
                                     String defaultAccount,
                                     int cellIndex) {
        AccountInfo account;
        if (!AppUtil.isEmpty(infos)) {
            if (cellIndex >= infos.size()) {
                cellIndex = infos.size();
            }
            selectedIndex = (cellIndex >= infos.size()) ? 0 : cellIndex;
            account = infos.elementAt(selectedIndex);
            if (account.needComPassword) {
                if (commPwdLayout != null) {
                    commPwdLayout.setVisibility(View.VISIBLE);
                } else if (commPwdLayout != null) {
                    commPwdLayout.setVisibility(View.GONE);
                }
            }
            if (account.needDynPassword) {
                if (dynPwdLayout != null) {
                    dynPwdLayout.setVisibility(View.VISIBLE);
                } else if (dynPwdLayout != null) {
                    dynPwdLayout.setVisibility(View.GONE);
                }
            }
        } else {
            selectedIndex = 0;
            account = new AccountInfo();
            if (commPwdLayout != null) {
                commPwdLayout.setVisibility(View.GONE);
            }
            if (dynPwdLayout != null) {
                dynPwdLayout.setVisibility(View.GONE);
            }
        }
        // accountText keeps its current text when the chosen account has no number.
        if (account.account != null) {
            accountText.setText(account.account);
        }

        return account;
    }

    /**
     * Dialog callback: 936 applies the row picked in the account list, 941 is ignored, and 939
     * with index 23 is passed to the host group only for padding 2700 outside direct login.
     */
    @Override
    public void onDialogResult(int packetType, int cellIndex, String errCode) {
        switch (packetType) {
            case 936:
                refreshAccountSelection(cellIndex);
                break;
            case 941:
                break;
            case 939:
                if (cellIndex == 23 && (AppState.config.padding == 2700) && !AppState.directLogin) {
                    ViewGroupBase pg = appContext.unwrapGroup(hostView);
                    if (pg != null) {
                        pg.onDialogResult(packetType, cellIndex, "");
                    }
                }
                break;
        }
    }

    /**
     * 在登录请求中加入动态口令相关参数.
     */
    public void putReconnectParams(LinkRequest form, AccountInfo account) {
        // Adds the dynamic-password fields to a login request. Outside paddings 1600 and 1602,
        // Direction is 1 when the dynamic password box is ticked, and with it unticked and no
        // communication password nothing is added. Paddings 1600 and 1602 mark the account as
        // needing a communication password, which stays set on that AccountInfo, send
        // DtklUserReconnect as 1 or 0 from the box, and always send Direction 0. DtPassword
        // carries the account's dynPassword whenever the box is ticked.
        int reconnect = 1;
        int direction = 0;
        if (AppState.config.padding != 1600 && AppState.config.padding != 1602) {
            if (useDynPassword) {
                direction = 1;
            }
        } else {
            account.needComPassword = true;
            form.put("DtklUserReconnect", String.valueOf(!useDynPassword ? 0 : reconnect));
        }
        if (account.needComPassword || useDynPassword) {
            form.put("Direction", String.valueOf(direction));
        }
        if (useDynPassword) {
            form.put("DtPassword", account.dynPassword);
        }
    }

    @Override
    public void onRequestMessage(String message, int code, LinkRequest form) {
        if (waitingForResult) {
            setProgress(false, true, 100);
        }
        if (form.errorNo < 0) {
            showMessage(941, "", message, 3);
            if (!AppState.config.embedded && !appContext.isClosing()) {
                appContext.showPopup(formInfo.code, null, null, appContext.unwrapGroup(hostView));
            }
        } else if (!AppUtil.isEmpty(message)) {
            showAlert(message, 0);
        }
    }

    /**
     * 在账号列表中查找以保存账号开头的账号，并选中它.
     */
    public void selectSavedAccount(String account, Vector accounts) {
        // The test is account.startsWith(entry), so an entry matches when its number is a prefix
        // of the saved one: saved "123456" matches an entry "1234" as well as "123456", and the
        // first match in list order wins. With no match selectedIndex keeps its value. The saved
        // account must not be null.
        for (int i = 0; i < accounts.size(); i++) {
            if (account.startsWith(((AccountInfo) accounts.elementAt(i)).account)) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public boolean onKeyAction(int keyCode) {
        switch (keyCode) {
            case 4:
                close();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Stores the chosen row in the AppState slot for the page: with tabs the selected tab's prefix
     * decides, a "rzrq" tab filling the margin slot; without tabs page 4020 fills the margin slot,
     * 4691 the futures slot and any other page the ordinary slot. The page is redrawn afterwards.
     */
    public void refreshAccountSelection(int cellIndex) {
        if (tabLayout != null) {
            String type = ((String[]) tabViews[tabIndex].getTag())[1];
            if (type.startsWith("rzrq")) {
                AppState.rzrqAccount = selectAccount(filteredAccounts, AppState.rzrqAccount, defaultTradeAccount, cellIndex);
            } else {
                AppState.lastJyAddress = selectAccount(filteredAccounts, AppState.lastJyAddress, defaultAccount, cellIndex);
            }
        } else if (formInfo.code == 4020) {
            AppState.rzrqAccount = selectAccount(filteredAccounts, AppState.rzrqAccount, defaultTradeAccount, cellIndex);
        } else if (formInfo.code == 4691) {
            AppState.futuresAccount = selectAccount(filteredAccounts, AppState.futuresAccount, defaultSecAccount, cellIndex);
        } else {
            AppState.lastJyAddress = selectAccount(filteredAccounts, AppState.lastJyAddress, defaultAccount, cellIndex);
        }
        reloadPage();
    }

    /**
     * 构建期货账号登录请求.
     */
    public byte[] buildSecondLoginPacket(LinkRequest form) {
        // Futures login for action 101 from AppState.futuresAccount and the device's hard number;
        // like the other builders it puts parameters on form and returns null. An exception is
        // logged and leaves the parameters put before it.
        try {
            form.clearParams();
            form.put("YybCode", AppState.futuresAccount.branchCode);
            form.put("account", AppState.futuresAccount.account);
            form.put("accounttype", AppState.futuresAccount.accountType);
            form.put("password", AppState.futuresAccount.password);
            form.put("MaxCount", "100");
            form.put("Hardno", appContext.getHardNo());
            putReconnectParams(form, AppState.futuresAccount);
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Parameters for action 207, the account list query: up to 100 rows from position 0.
     */
    public byte[] buildPageRequest(LinkRequest form) {
        try {
            form.clearParams();
            form.put("StartPos", "0");
            form.put("MaxCount", "100");
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Parameters for action 201. The branch code comes from the tztcellindex system setting; on
     * page 4020, paddings 2200 and 2201 read tztcellindexrzrq instead.
     */
    public byte[] buildCellRequest(LinkRequest form) {
        try {
            form.clearParams();
            String szCellIndex;
            szCellIndex = AppState.getSystemSettings().get("tztcellindex", 0);
            if (formInfo.code == 4020) {
                if ((AppState.config.padding == 2200) || (AppState.config.padding == 2201)) {
                    szCellIndex = AppState.getSystemSettings().get("tztcellindexrzrq", 0);
                }
            }
            form.put("YybCode", szCellIndex);
            form.put("StartPos", "0");
            form.put("MaxCount", "100");
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * 构建获取动态口令的请求.
     */
    public byte[] buildVerifyRequest(LinkRequest form) {
        // Parameters for action 395; the account comes from the slot prepareTradeAccount filled,
        // chosen by the same page test.
        try {
            // The session token is saved and put back around clearParams, so it is the same after
            // that call as before.
            String backup = AppState.sessionToken;
            form.clearParams();
            AppState.sessionToken = backup;
            if ((formInfo.code == 2050) || (formInfo.code == 10090)) {
                form.put("YybCode", AppState.lastJyAddress.branchCode);
                form.put("PASSWORD", AppState.lastJyAddress.password);
                form.put("ACCOUNTTYPE", AppState.lastJyAddress.accountType);
                form.put("ACCOUNT", AppState.lastJyAddress.account);
            } else {
                form.put("YybCode", AppState.rzrqAccount.branchCode);
                form.put("PASSWORD", AppState.rzrqAccount.password);
                form.put("ACCOUNTTYPE", AppState.rzrqAccount.accountType);
                form.put("ACCOUNT", AppState.rzrqAccount.account);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Margin login, used for action 104 and for action 209 on paddings 1500 and 1501 with a tab
     * other than 0. ComPassword is put after putReconnectParams, so it is sent whatever the
     * reconnect fields hold.
     */
    public byte[] buildRzrqLoginRequest(LinkRequest form) {
        try {
            form.clearParams();
            form.put("YybCode", AppState.rzrqAccount.branchCode);
            form.put("account", AppState.rzrqAccount.account);
            form.put("accounttype", AppState.rzrqAccount.accountType);
            form.put("password", AppState.rzrqAccount.password);
            form.put("MaxCount", "100");
            form.put("Hardno", appContext.getHardNo());
            putReconnectParams(form, AppState.rzrqAccount);
            form.put("ComPassword", AppState.rzrqAccount.comPassword);
        } catch (Exception ex) {
            Logger.log("error", Logger.stackTrace(ex));
        }
        return null;
    }

    /**
     * 构建用户登录请求的数据包.
     */
    public byte[] buildLoginRequest(LinkRequest form) {
        // Ordinary login, used for action 100 through the default branch of buildRequest and for
        // action 209. The filename, CellIndex and StartPos keys are sent as empty strings, and the
        // hard number comes from AppState.current() rather than appContext.
        try {
            form.clearParams();
            form.put("YybCode", AppState.lastJyAddress.branchCode);
            form.put("account", AppState.lastJyAddress.account);
            form.put("accounttype", AppState.lastJyAddress.accountType);
            form.put("password", AppState.lastJyAddress.password);
            form.put("MaxCount", "100");
            form.put("ComPassword", AppState.lastJyAddress.comPassword);
            putReconnectParams(form, AppState.lastJyAddress);
            form.put("filename", "");
            form.put("CellIndex", "");
            form.put("StartPos", "");
            form.put("Hardno", AppState.current().getHardNo());
        } catch (Exception ex) {
            Logger.log("error", Logger.stackTrace(ex));
        }
        return null;
    }

    /**
     * 处理服务器返回的登录应答信息.
     */
    public boolean parseLoginResponse(LinkRequest form) {
        // Parses an ordinary login reply into appContext and returns true on every path; a
        // negative errorNo changes nothing.
        Vector grids = new Vector();
        if (form.errorNo >= 0) {
            // BankMoney lists the currencies. One currency with an empty code sets
            // noTradeCurrency, any other content clears it. Without BankMoney a single default
            // currency with code "0" is used and noTradeCurrency keeps the true that
            // handleServerLink set before the call.
            String bankMoney = form.answerData.get("BankMoney");
            if (bankMoney != null) {
                grids = form.parseList(bankMoney);
                appContext.tradeCurrencyCodes = new String[grids.size()];
                appContext.tradeCurrencyNames = new String[grids.size()];
                for (int i = 0; i < grids.size(); i++) {
                    AccountInfo accountInfo = (AccountInfo) grids.elementAt(i);
                    appContext.tradeCurrencyNames[i] = accountInfo.accountType;
                    appContext.tradeCurrencyCodes[i] = accountInfo.account;
                }
                if (appContext.tradeCurrencyCodes.length == 1) {
                    if (appContext.tradeCurrencyCodes[0].equals("")) {
                        appContext.noTradeCurrency = true;
                    } else {
                        appContext.noTradeCurrency = false;
                    }
                } else {
                    appContext.noTradeCurrency = false;
                }
            } else {
                appContext.tradeCurrencyNames = new String[] { "人民币" };
                appContext.tradeCurrencyCodes = new String[] { "0" };
            }
            appContext.tradeAccountMap = new KeyValueStore();
            // Grid row 0 is a header, so the per-account arrays hold size - 1 entries and row i
            // lands at index i - 1; for a header and two rows, _nColSize ends at 2.
            String _sValue = form.answerData.get("Grid");
            if (_sValue != null) {
                int _nColSize = 0;
                String[][] sep = LinkRequest.splitRows(_sValue, form.splitLines(_sValue).size());
                grids = form.splitLines(_sValue);
                this.appContext.tradeAccountGrid = grids;
                this.appContext.tradeAccountTypes = new String[grids.size() - 1];
                this.appContext.tradeAccounts = new String[grids.size() - 1];
                for (int i = 1; i < grids.size(); i++) {
                    AccountInfo accountInfo = (AccountInfo) grids.elementAt(i);
                    _nColSize++;
                    this.appContext.tradeAccountTypes[i - 1] = accountInfo.accountType;
                    this.appContext.tradeAccounts[i - 1] = accountInfo.account;
                }

                String[][] rows = LinkRequest.splitLines(_sValue, grids.size());
                // Column holding the password identify value, 5 when the reply omits it. A row too
                // short for that column falls back to "1" for paddings 2300 to 2302 or for branch
                // "22016", else to "235".
                int indentifyIndex = form.answerData.getInt("passwordidentifyindex", 5);
                this.appContext.tradeLoginTypes = new String[_nColSize];
                this.appContext.tradeLoginAccounts = new String[_nColSize];
                this.appContext.tradePasswordIdentify = new String[_nColSize];
                for (int i = 1; i < grids.size(); i++) {
                    this.appContext.tradeLoginTypes[i - 1] = ((AccountInfo) grids.elementAt(i)).accountType;
                    this.appContext.tradeLoginAccounts[i - 1] = ((AccountInfo) grids.elementAt(i)).account;
                    this.appContext.tradePasswordIdentify[i - 1] = (indentifyIndex > -1) && (indentifyIndex < rows[i].length) ? rows[i][indentifyIndex] : (AppState.config.padding == 2301) || (AppState.config.padding == 2300) || (AppState.config.padding == 2302) || (AppState.lastJyAddress.branchCode.equals("22016")) ? "1" : "235";
                }
                // The sep rows are read by fixed columns. For a row a, b, c, d the calls are
                // putName(d, c), putType(b, a), putAccount(d, b), and the identify key is "db".
                // Paddings 2300 to 2302 rewrite an identify value of "1" to "235" before storing
                // it.
                for (int i = 1; i < sep.length; i++) {
                    String[] tmp = sep[i];
                    if ((tmp != null) && (tmp.length > 0)) {
                        this.appContext.tradeAccountMap.putName(tmp[3], tmp[2]);
                        this.appContext.tradeAccountMap.putType(tmp[1], tmp[0]);
                        this.appContext.tradeAccountMap.putAccount(tmp[3], tmp[1]);
                        if ((indentifyIndex > -1) && (indentifyIndex < tmp.length)) {
                            if ((AppState.config.padding == 2301) || (AppState.config.padding == 2300) || (AppState.config.padding == 2302)) {
                                if (tmp[indentifyIndex].equals("1")) {
                                    tmp[indentifyIndex] = "235";
                                }
                            }
                            this.appContext.tradeAccountMap.putIdentifyType(tmp[3] + tmp[1], tmp[indentifyIndex]);
                        } else {
                            this.appContext.tradeAccountMap.putIdentifyType(tmp[3] + tmp[1], "235");
                        }
                    }
                }
                // A Grid holding only the header leaves no rows, so a single default identify
                // value is stored.
                if (_nColSize == 0) {
                    this.appContext.tradePasswordIdentify = new String[] { "235" };
                }

                // DeviceType and Amount overwrite the ordinary account's reservedInfo and userName
                // when present, and the account number is the last fallback for the name.
                String deviceTypes = form.answerData.get("DeviceType");
                if (!AppUtil.isEmpty(deviceTypes)) {
                    AppState.lastJyAddress.reservedInfo = deviceTypes;
                }
                String amount = form.answerData.get("Amount");
                if (!AppUtil.isEmpty(amount)) {
                    AppState.lastJyAddress.userName = amount;
                }
                if (AppUtil.isEmpty(AppState.lastJyAddress.userName)) {
                    AppState.lastJyAddress.userName = AppState.lastJyAddress.account;
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Stores the reply's pid in appContext, persists it with saveConfig and logs it.
     */
    public boolean parsePid(LinkRequest form) {
        appContext.pid = form.answerData.get("pid");
        appContext.saveConfig();
        Logger.log("pid", "getLogin44800:" + appContext.pid);
        return true;
    }

    /**
     * needdynpwdindex defaults to -1. Without a Grid the account list is emptied and
     * AppState.lastJyAddress set to null; a non-empty Grid gets a trailing CRLF so its last line
     * ends like the others before splitLines, while an empty Grid is split as it stands.
     */
    public boolean parseGridAccounts(LinkRequest form) {
        appContext.needDynPwdIndex = form.answerData.getInt("needdynpwdindex", -1);
        String _sValue = form.answerData.get("Grid");
        if (_sValue == null) {
            AppState.accountList.removeAllElements();
            AppState.lastJyAddress = null;
        } else {
            if (_sValue.length() > 0 && !_sValue.endsWith("\r\n"))
                _sValue += "\r\n";

            AppState.accountList = form.splitLines(_sValue);
        }
        return true;
    }

    /**
     * 处理服务器返回的账号类型和营业部信息.
     */
    public boolean parseAccountTypes(LinkRequest form) {
        // Row counts are the number of carriage returns (character 13) in each answer. The branch
        // Grid is only read when an accounttype answer is present, so without it both lists keep
        // their old rows.
        String accountTypes = form.answerData.get("accounttype");
        if (accountTypes != null) {
            int length = LinkRequest.countChar(accountTypes, 13);
            accountTypeList = LinkRequest.splitLines(accountTypes, length);
            String dept = form.answerData.get("Grid");
            if (dept != null) {
                int linkLen = LinkRequest.countChar(dept, 13);
                deptTypeList = LinkRequest.splitLines(dept, linkLen);
                form.answerData.get("ComPassword");
            }
        }
        return true;
    }

    /**
     * 处理服务器返回的融资融券账号信息.
     */
    public boolean parseRzrqAccounts(LinkRequest form) {
        // Margin twin of parseLoginResponse, writing the rzrq fields of appContext. It differs in
        // three ways: the identify column defaults to -1, so without passwordidentifyindex every
        // login row takes the fallback; the login arrays keep only rows whose branch matches the
        // first margin currency code; and the fallback's branch test reads AppState.rzrqAccount.
        Vector grids = new Vector();
        if (form.errorNo >= 0) {
            form.answerData.get("Title");
            String bankMoney = form.answerData.get("BankMoney");
            if (bankMoney != null) {
                grids = form.parseList(bankMoney);
                appContext.rzrqCurrencyCodes = new String[grids.size()];
                appContext.rzrqCurrencyNames = new String[grids.size()];
                for (int i = 0; i < grids.size(); i++) {
                    AccountInfo accountInfo = (AccountInfo) grids.elementAt(i);
                    appContext.rzrqCurrencyNames[i] = accountInfo.accountType;
                    appContext.rzrqCurrencyCodes[i] = accountInfo.account;
                }
                if (appContext.rzrqCurrencyCodes.length == 1) {
                    if (appContext.rzrqCurrencyCodes[0].equals("")) {
                        appContext.noRzrqCurrency = true;
                    } else {
                        appContext.noRzrqCurrency = false;
                    }
                } else {
                    appContext.noRzrqCurrency = false;
                }
            } else {
                appContext.rzrqCurrencyNames = new String[] { "人民币" };
                appContext.rzrqCurrencyCodes = new String[] { "0" };
            }
            form.answerData.get("AccountList");
            form.answerData.get("MaxCount");
            appContext.rzrqAccountMap = new KeyValueStore();
            String _sValue = form.answerData.get("Grid");
            if (_sValue != null) {
                int _nColSize = 0;
                String[][] sep = LinkRequest.splitRows(_sValue, form.splitLines(_sValue).size());
                grids = form.splitLines(_sValue);
                this.appContext.rzrqAccountGrid = grids;
                this.appContext.rzrqAccountTypes = new String[grids.size() - 1];
                this.appContext.rzrqAccounts = new String[grids.size() - 1];
                // Only rows whose branchCode matches the first margin currency code are counted.
                // The count sizes the login arrays below, and each matching row is written at its
                // place among the matching rows.
                for (int i = 1; i < grids.size(); i++) {
                    AccountInfo accountInfo = (AccountInfo) grids.elementAt(i);
                    if (accountInfo.branchCode.equals(appContext.rzrqCurrencyCodes[0]))
                        _nColSize++;
                    this.appContext.rzrqAccountTypes[i - 1] = accountInfo.accountType;
                    this.appContext.rzrqAccounts[i - 1] = accountInfo.account;
                }

                String[][] rows = LinkRequest.splitLines(_sValue, grids.size());
                int indentifyIndex = form.answerData.getInt("passwordidentifyindex", -1);
                this.appContext.rzrqLoginTypes = new String[_nColSize];
                this.appContext.rzrqLoginAccounts = new String[_nColSize];
                this.appContext.rzrqPasswordIdentify = new String[_nColSize];
                int _nRow = 0;
                for (int i = 1; i < grids.size(); i++) {
                    AccountInfo accountInfo = (AccountInfo) grids.elementAt(i);
                    if (accountInfo.branchCode.equals(appContext.rzrqCurrencyCodes[0])) {
                        this.appContext.rzrqLoginTypes[_nRow] = ((AccountInfo) grids.elementAt(i)).accountType;
                        this.appContext.rzrqLoginAccounts[_nRow] = ((AccountInfo) grids.elementAt(i)).account;
                        // _nRow advances only on matching rows: with data rows on branches X, Y, X
                        // and first currency code X, the login arrays have length 2 and hold rows
                        // 1 and 3.
                        this.appContext.rzrqPasswordIdentify[_nRow++] = (indentifyIndex > -1) && (indentifyIndex < rows[i].length) ? rows[i][indentifyIndex] : (AppState.config.padding == 2301) || (AppState.config.padding == 2300) || (AppState.config.padding == 2302) || (AppState.rzrqAccount.branchCode.equals("22016")) ? "1" : "235";
                    }
                }

                for (int i = 1; i < sep.length; i++) {
                    String[] tmp = sep[i];
                    if ((tmp != null) && (tmp.length > 0)) {
                        this.appContext.rzrqAccountMap.putName(tmp[3], tmp[2]);
                        this.appContext.rzrqAccountMap.putType(tmp[1], tmp[0]);
                        this.appContext.rzrqAccountMap.putAccount(tmp[3], tmp[1]);
                        if ((indentifyIndex > -1) && (indentifyIndex < tmp.length)) {
                            if ((AppState.config.padding == 2301) || (AppState.config.padding == 2300) || (AppState.config.padding == 2302)) {
                                if (tmp[indentifyIndex].equals("1")) {
                                    tmp[indentifyIndex] = "235";
                                }
                            }
                            this.appContext.rzrqAccountMap.putIdentifyType(tmp[3] + tmp[1], tmp[indentifyIndex]);
                        } else {
                            this.appContext.rzrqAccountMap.putIdentifyType(tmp[3] + tmp[1], "235");
                        }
                    }
                }
                if (_nColSize == 0) {
                    this.appContext.rzrqPasswordIdentify = new String[] { "235" };
                }

                // 已有融资融券账号时不覆盖其设备类型和名称
                boolean keepExisting = ((AppState.config.padding != 2700) || (AppState.config.padding == 2702))
                        && (AppState.rzrqAccount != null) && !AppUtil.isEmpty(AppState.rzrqAccount.account);

                // keepExisting is false for padding 2700 and for a margin account without a
                // number; for any other padding, 2702 included, an account that already has a
                // number keeps its reservedInfo and userName.
                String deviceTypes = form.answerData.get("DeviceType");
                if (!keepExisting && !AppUtil.isEmpty(deviceTypes)) {
                    AppState.rzrqAccount.reservedInfo = deviceTypes;
                }
                String amount = form.answerData.get("Amount");
                if (!keepExisting) {
                    if (!AppUtil.isEmpty(amount)) {
                        AppState.rzrqAccount.userName = amount;
                    }
                    if (AppUtil.isEmpty(AppState.rzrqAccount.userName)) {
                        AppState.rzrqAccount.userName = AppState.rzrqAccount.account;
                    }
                }

                // A usercode in the reply creates a new AppState.userAccount from it, typed
                // "zjaccount" and on the margin account's branch.
                String sId = AppState.nullableAnswers ? form.answerData.get("usercode") : form.answerData.getString("usercode", "");
                if (!AppUtil.isEmpty(sId)) {
                    AppState.userAccount = new AccountInfo();
                    AppState.userAccount.account = sId;
                    AppState.userAccount.userCode = sId;
                    AppState.userAccount.accountType = "zjaccount";
                    AppState.userAccount.branchCode = AppState.rzrqAccount.branchCode;
                }
                return true;
            }
        }
        return true;
    }

    /**
     * 根据页面类型和登录步骤发送请求.
     */
    @Override
    public void sendRequest(boolean silent) {
        // Nothing is sent when appContext.isPageHandled claims the page. Otherwise the request is
        // chosen by page code and loginStep; pages other than 4020, 4691, 2050 and 10090 send
        // nothing.
        if (!appContext.isPageHandled(formInfo.code, silent, appContext.unwrapGroup(this.hostView))) {
            waitingForResult = true;
            LinkRequest form = null;
            switch (formInfo.code) {
            case 4020:
                // Step 2 builds 209, and the if-chain below does not match 2, so that request
                // stands.
                if (loginStep == 2) {
                    form = new LinkRequest(209, 1, this);
                }

                if (loginStep == 395) {
                    loginStep = 0;
                    form = new LinkRequest(395, 1, this);
                }
                else if (loginStep == 1) {
                    form = new LinkRequest(104, 1, this, 1);//登录融资融券账户
                }
                else if (this.loginStep == 0) {
                    // The layout is built once, on the first step-0 request, while tipView is
                    // still null.
                    if (this.tipView == null) {
                        this.createLayout();
                        this.refreshLayout();
                    }

                    if (AppState.config.style == 2) {
                        form = new LinkRequest(201, 1, this);
                    }

                    // These paddings replace the 201 type query with the 207 account query,
                    // whatever the style.
                    if ((AppState.config.padding == 2200) || (AppState.config.padding == 2201) || (AppState.config.padding == 1100) || (AppState.config.padding == 1700) || (AppState.config.padding == 1701) || (AppState.config.padding == 1502) || (AppState.config.padding == 1501)) {
                        form = new LinkRequest(207, 1, this);
                    }
                }
                break;
            case 4691:
                if (loginStep == 2) {
                    form = new LinkRequest(209, 1, this);
                } else if (loginStep == 1) {
                    form = new LinkRequest(101, 1, this, 2);
                }
                else if (loginStep == 0) {
                    if (this.tipView == null) {
                        this.createLayout();
                        this.refreshLayout();
                    }

                    if (AppState.config.style == 2) {
                        form = new LinkRequest(201, 1, this);
                    } else {
                        form = new LinkRequest(207, 1, this);
                    }
                }
                break;
            case 2050:
            case 10090:
                if (loginStep == 2) {
                    form = new LinkRequest(209, 1, this);
                } else if ((AppState.config.padding == 1500) || (AppState.config.padding == 1501) || (AppState.config.padding == 1502)) {
                    if (loginStep == 1) {
                        String type = ((String[]) tabViews[tabIndex].getTag())[1];
                        if (type.startsWith("rzrq")) {
                            form = new LinkRequest(104, 1, this, 1);//登录融资融券账户
                        } else {
                            form = new LinkRequest(100, 1, this, 0);
                        }
                    }
                    else if (loginStep == 0) {
                        if (this.tipView == null) {
                            this.createLayout();
                            this.refreshLayout();
                        }
                        form = new LinkRequest(207, 1, this);
                    }
                } else {
                    if (this.loginStep == 395) {
                        this.loginStep = 0;
                        form = new LinkRequest(395, 1, this);
                    }
                    else if (this.loginStep == 1) {
                        // A dynamic password with style 2 sends the margin login 104 on these
                        // ordinary pages.
                        if (this.needDynPwd && (AppState.config.style == 2)) {
                            form = new LinkRequest(104, 1, this, 1);
                        } else {
                            form = new LinkRequest(100, 1, this, 0);
                        }
                    }
                    else if (this.loginStep == 0) {
                        if (this.tipView == null) {
                            this.createLayout();
                            this.refreshLayout();
                        }

                        if (AppState.config.style == 2) {
                            form = new LinkRequest(201, 1, this);
                        } else {
                            form = new LinkRequest(207, 1, this);
                        }
                    }
                }
                break;
            default:
                break;
            }
            if (form != null) {
                // isLocal carries the caller's silent flag.
                form.isLocal = silent;
                form.send();
            }
        }
    }

    @Override
    public boolean canLeave(int i) {
        return true;
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void initTitle() {
        if (AppState.config.embedded) {
            if (formInfo.code == 4020) {
                formInfo.title = "融资融券登录";
            } else {
                formInfo.title = "交易登录";
            }

            showLoginTitle();
        }
    }

    @Override
    public byte[] buildRequest(LinkRequest form) {
        byte[] packet;
        switch (form.action) {
            case 101:
                packet = buildSecondLoginPacket(form);
                break;
            case 104:
                packet = buildRzrqLoginRequest(form);
                break;
            case 201:
                packet = buildCellRequest(form);
                break;
            case 207:
                packet = buildPageRequest(form);
                break;
            case 209:
                if ((AppState.config.padding != 1500) && (AppState.config.padding != 1501)) {
                    packet = buildLoginRequest(form);
                } else if (tabIndex == 0) {
                    packet = buildLoginRequest(form);
                } else {
                    packet = buildRzrqLoginRequest(form);
                }
                break;
            case 395:
                packet = buildVerifyRequest(form);
                break;
            default:
                packet = buildLoginRequest(form);
                break;
        }
        return packet;
    }

    /**
     * Handles a reply by action. Actions 100 and 104 switch page and return early, skipping the
     * common tail; the others fall through to postLinkRequest, initData and refreshLayout, and 101
     * reaches that tail after applyLoginReply has posted the request too.
     */
    @Override
    public synchronized void handleServerLink(LinkRequest form) throws IOException {
        waitingForResult = false;
        switch (form.action) {
        case 100: {
            appContext.tradeLoginRequired = false;
            // The chosen account is saved before the login flags change.
            saveSelectedAccount();
            String security = AppState.nullableAnswers ? form.answerData.get("fundaccount") : form.answerData.getString("fundaccount", "");
            if (AppState.config.padding == 1200 || AppState.config.padding == 1201 || AppState.config.padding == 1202) {
                AppState.lastJyAddress.fundAccount = security;
            }
            AppState.tradeLoggedIn = true;
            // noTradeCurrency is set true before parsing so parseLoginResponse can clear it from
            // BankMoney.
            appContext.noTradeCurrency = true;
            parseLoginResponse(form);
            if (!AppState.config.embedded) {
                appContext.onTradeLogin();
                appContext.hideKeyboard();
            }
            int cellIndex = getLoginCellIndex(form, AppState.lastJyAddress, true);
            // With notifyLogin and login mode 0 the listener gets event 3801 and the page closes
            // without switching; page 10090 also just closes.
            if (AppState.config.notifyLogin && AppState.getLoginMode() == 0) {
                if (CallbackHolder.listener != null) {
                    CallbackHolder.listener.onEvent(3801, 1, null);
                }
                close();
                return;
            }
            if (formInfo.code == 10090) {
                close();
                return;
            }
            switchPage(AppState.mapCellIndex(cellIndex), false);
            postLinkRequest(form);
            return;
        }
        case 101:
            applyLoginReply(form);
            break;
        case 104: //登录融资融券账户
            applyRzrqReply(form);
            return;
        case 201:
            parseAccountTypes(form);
            break;
        case 207: //查询账户信息
            parseGridAccounts(form);
            break;
        case 209:
            // The reply's error message is shown and the flow goes back to step 0.
            showAlert(form.errorMessage, 0);
            loginStep = 0;
            break;
        case 395: {
            // A non-empty AnswerNo is kept in dynPwd for onLinkResult to place in the input; the
            // notice is shown either way.
            String sValue = form.answerData.get("AnswerNo");
            if (!AppUtil.isEmpty(sValue)) {
                dynPwd = sValue;
            }
            showMessage(0, "", "动态口令已发送,请短信接收验证码!", 2);
            break;
        }
        case 44800:
            parsePid(form);
            break;
        default:
            break;
        }
        postLinkRequest(form);
        try {
            // initData errors are logged and do not stop refreshLayout.
            initData();
        } catch (Exception ex) {
            Logger.warn("", "initData Error");
            Logger.log("error", Logger.stackTrace(ex));
        }
        refreshLayout();
    }

    /**
     * Handles a successful margin-account login. It saves or clears the remembered margin account
     * (rememberedRzrqAccount), marks the margin account as logged in, parses the account and
     * currency reply, and then switches page.
     */
    protected void applyRzrqReply(LinkRequest form) {
        if (rememberAccount) {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.account = AppState.rzrqAccount.account;
            // rememberedRzrqAccount holds the remembered margin account. The
            // constructor reads it back into defaultTradeAccount.
            appContext.rememberedRzrqAccount = accountInfo.account;
            appContext.saveTradeRzrqAccount = rememberAccount;
            appContext.saveConfig();
        } else {
            appContext.rememberedRzrqAccount = "";
            appContext.saveTradeRzrqAccount = rememberAccount;
            appContext.saveConfig();
        }
        // The login flags are set before parseRzrqAccounts and onTradeLogin run.
        AppState.rzrqLoggedIn = true;
        AppState.group4000Enabled = true; // the margin pages' gate (PageStack) reads it
        // noRzrqCurrency starts true so parseRzrqAccounts can clear it from BankMoney.
        appContext.noRzrqCurrency = true;
        parseRzrqAccounts(form);
        appContext.onTradeLogin();
        // The getLoginCellIndex branch runs for paddings 1500 to 1502, and on pages 2050 and 10090
        // when needDynPwd is set with style 2. Every other case goes to mapped page 2101, or to
        // page 4000 unmapped for paddings 2500 and 2200.
        if ((((formInfo.code != 2050) && (formInfo.code != 10090)) || !this.needDynPwd || (AppState.config.style != 2))
                && (AppState.config.padding != 1500) && (AppState.config.padding != 1501) && (AppState.config.padding != 1502)) {
            if ((AppState.config.padding != 2500) && (AppState.config.padding != 2200)) {
                switchPage(AppState.mapCellIndex(2101), false);
            } else {
                switchPage(4000, false);
            }
        } else {
            // needReconnect is passed as isLogin, so paddings 2700 and 2702 skip copying the
            // reply's user fields into the margin account.
            boolean needReconnect = !((AppState.config.padding == 2700) || (AppState.config.padding == 2702));
            switchPage(AppState.mapCellIndex(getLoginCellIndex(form, AppState.rzrqAccount, needReconnect)), false);
        }
        postLinkRequest(form);
    }

    @Override
    public void addTextWatcher(tztEditText text) {
        // This page's watcher is added before the base class's.
        text.addTextChangedListener(new TradeFieldTextWatcher(this, text));
        super.addTextWatcher(text);
    }

    @Override
    public void restart(boolean silent) {
        // A restart always begins again at step 0, so it reloads types or accounts before any
        // login.
        super.restart(silent);
        loginStep = 0;
        sendRequest(silent);
    }

    @Override
    public void onLinkResult(LinkRequest form) {
        // Per action: 100 and 104 tidy up after a login, 201 fills the spinners, 207 filters the
        // account list and selects the saved account, 209 sends a silent request for the current
        // step, and 395 places the received dynamic password.
        switch (form.action) {
            case 100:
            case 104:
                if (!AppState.config.embedded) {
                    appContext.onTradeLogin();
                    appContext.hideKeyboard();
                }
                break;
            case 201:
                // Paddings 1200 to 1202 use fillFilteredAccountTypeSpinner, which hides the
                // fund-account type that belongs to the other page.
                if ((AppState.config.padding != 1200) && (AppState.config.padding != 1201) && (AppState.config.padding != 1202)) {
                    fillAccountTypeSpinner();
                } else {
                    fillFilteredAccountTypeSpinner();
                }
                fillDeptSpinner();
                if ((AppState.config.padding == 2700) && (accountInput != null)) {
                    accountInput.clearFocus();
                    appContext.hideKeyboard();
                }
                reloadPage();
                break;
            case 207:
                // With two or more tabs, tab 0 keeps accounts whose type starts with no other
                // tab's prefix, and every other tab keeps only its own prefix. Types are
                // lower-cased before the test but prefixes are not, so a prefix with capitals
                // never matches. With tabs "all" and "rzrq", ZJACCOUNT goes to tab 0 and
                // RZRQZJACCOUNT to tab 1.
                if ((tabViews != null) && (tabViews.length > 1)) {
                    String[] tag = (String[]) tabViews[tabIndex].getTag();
                    filteredAccounts = new Vector<>();
                    for (int i = 0; i < AppState.accountList.size(); i++) {
                        AccountInfo info = (AccountInfo) AppState.accountList.elementAt(i);
                        if (tabIndex == 0) {
                            // 普通交易页只保留不属于其他页签的账号
                            boolean otherTab = false;
                            for (int j = 1; j < tabViews.length; j++) {
                                String[] otherTag = (String[]) tabViews[j].getTag();
                                if (info.accountType.toLowerCase().startsWith(otherTag[1])) {
                                    otherTab = true;
                                    break;
                                }
                            }
                            if (!otherTab) {
                                filteredAccounts.add(info);
                            }
                        } else if (info.accountType.toLowerCase().startsWith(tag[1])) {
                            filteredAccounts.add(info);
                        }
                    }
                } else if (formInfo.code == 4020) {
                    // Without tabs, page 4020 keeps margin accounts and pages 2050 and 10090 keep
                    // the rest; other pages, such as 4691, keep filteredAccounts as it was.
                    filteredAccounts.clear();
                    for (int i = 0; i < AppState.accountList.size(); i++) {
                        AccountInfo info = (AccountInfo) AppState.accountList.get(i);
                        if (info != null) {
                            if (info.accountType.toLowerCase().startsWith("rzrq")) {
                                filteredAccounts.add(info);
                            }
                        }
                    }
                } else if ((formInfo.code == 2050) || (formInfo.code == 10090)) {
                    filteredAccounts.clear();
                    for (int i = 0; i < AppState.accountList.size(); i++) {
                        AccountInfo info = (AccountInfo) AppState.accountList.get(i);
                        if (info != null) {
                            if (!info.accountType.toLowerCase().startsWith("rzrq")) {
                                filteredAccounts.add(info);
                            }
                        }
                    }
                }
                // Every vendor searches the filtered list. For vendors 1500 to 1502 on the second
                // tab, the remembered margin account (rememberedRzrqAccount) is searched instead.
                if ((AppState.config.padding != 1500) && (AppState.config.padding != 1501) && (AppState.config.padding != 1502)) {
                    // Outside paddings 1500 to 1502, the selection only moves when a default
                    // account and accounts exist; otherwise selectedIndex keeps its value.
                    if ((appContext.defaultAccount != null) && (appContext.defaultAccount.length() > 0)
                            && (filteredAccounts != null) && (filteredAccounts.size() > 0)) {
                        selectSavedAccount(appContext.defaultAccount, filteredAccounts);
                    }
                } else {
                    selectSavedAccount(tabIndex == 1 ? appContext.rememberedRzrqAccount : appContext.defaultAccount, filteredAccounts);
                }
                // The selected row goes into its AppState slot and the page is redrawn.
                refreshAccountSelection(selectedIndex);
                break;
            case 209:
                sendRequest(true);
                break;
            case 395:
                if (!AppUtil.isEmpty(dynPwd)) {
                    dynPwdInput.setText(dynPwd);
                    dynPwd = "";
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void createLayout() {
        removeAllViews();
        setGravity(Gravity.LEFT);
        // When the host is not already a MyScrollView, a ScrollView wraps a vertical content
        // layout; its height is the screen height below AppState.getY() for full-screen pages,
        // else the page height.
        if (!(hostView instanceof MyScrollView)) {
            useScroll = false;

            this.scrollView = new ScrollView(getContext());

            int freeHeight = formInfo.fullScreen ? appContext.getScreenHeight() - AppState.getY() : getPageHeight();

            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, freeHeight);
            scrollView.setLayoutParams(para);

            this.contentLayout = new LinearLayout(getContext());
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setVerticalScrollBarEnabled(true);
            this.scrollView.addView(contentLayout);
        } else {
            scrollView = null;
            contentLayout = null;
            useScroll = true;
        }

        tipView = createTitleView("请输入交易账户和密码");
        // -256 is the ARGB color 0xFFFFFF00, opaque yellow.
        tipView.setTextColor(-256);
        if (AppState.config.style == 2) {
            tipView.setVisibility(View.GONE);
        }

        if ((AppState.config.padding == 1500) || (AppState.config.padding == 1501) || (AppState.config.padding == 1502)) {
            tabLayout = createHorizontalRow(0, 0);

            // The jytabtype setting is split on '|' (character 124), and the tab count is the
            // number of '|' plus one. Tab 0 is always the fixed ordinary tab with type "all"; tab
            // i takes segment i - 1 split on commas, label first and type prefix second. So
            // "A,rzrq|" gives two tabs, and with n separators only the first n segments are used.
            String items = AppState.getSystemSettings().get("jytabtype", 0);
            int rowLenCount = LinkRequest.countChar(items, 124) + 1;
            tabViews = new TextView[rowLenCount];
            String[] temp = AppUtil.split(items, '|');
            for (int i = 0; i < rowLenCount; i++) {
                if (i != 0) {
                    String[] subTemp = temp[i - 1].split(",");
                    tabViews[i] = createCellText(subTemp[0], 0, appContext.hqFont, -2, 8);
                    tabViews[i].setTag(subTemp);
                } else {
                    tabViews[i] = createCellText("普通交易", 0, appContext.hqFont, -2, 8);
                    tabViews[0].setTag(new String[]{"普通交易", "all"});
                }
                // Each tab's id is its index.
                tabViews[i].setId(i);
                tabViews[i].setOnClickListener(tabClickListener);
                tabViews[i].setBackgroundColor(AppUtil.backgroundColor);
                tabViews[i].setTextColor(AppUtil.colorForeground);
                tabLayout.addView(tabViews[i]);
            }
            // The selected tab swaps its foreground and background colors.
            tabViews[tabIndex].setBackgroundColor(AppUtil.colorForeground);
            tabViews[tabIndex].setTextColor(AppUtil.backgroundColor);
        }

        if (!AppState.config.embedded) {
            footerBar = createDivider();
        }

        if (AppState.config.style == 2) {
            // -1 is MATCH_PARENT; paddings 2700 and 2702 narrow the spinner rows to two thirds of
            // the page width.
            int width = -1;
            if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) width = getPageWidth() * 2 / 3;
            deptLayout = createRowLayout(0, 1);
            deptLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            deptSpinner = createSpinner("选择营业部列表");
            if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) {
                deptSpinner.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hxsctradeloginaccounttypebg"));
            }
            ArrayAdapter spinDeptsArray = new ArrayAdapter<>(AppState.activity,
                    AppUtil.getLayoutId(AppState.activity, "tzt_spinneradapteritem"));
            spinDeptsArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinDeptsArray.add("选择营业部列表");
            deptSpinner.setAdapter(spinDeptsArray);
            deptSpinner.setSelection(0);
            deptSpinner.setOnItemSelectedListener(spinnerSelectListener);
            deptLayout.addView(deptSpinner);

            accountTypeLayout = createRowLayout(0, 0);
            accountTypeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            accountTypeSpinner = createSpinner("选择账号类型");
            if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) {
                accountTypeSpinner.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hxsctradeloginaccounttypebg"));
            }
            ArrayAdapter spinDeptsArray2 = new ArrayAdapter<>(AppState.activity,
                    AppUtil.getLayoutId(AppState.activity, "tzt_spinneradapteritem"));
            spinDeptsArray2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinDeptsArray2.add("资金账号");
            accountTypeSpinner.setAdapter(spinDeptsArray2);
            accountTypeSpinner.setSelection(0);
            // The type lists are reset to the single fund-account entry so they match the adapter
            // until a 201 reply refills both.
            accountTypeNames = new ArrayList<>();
            accountTypeCodes = new ArrayList<>();
            accountTypeNames.add("资金账号");
            accountTypeCodes.add("ZJACCOUNT");
            accountTypeSpinner.setOnItemSelectedListener(spinnerSelectListener);
            accountTypeLayout.addView(accountTypeSpinner);

            if ((AppState.config.padding >= 1200) && (AppState.config.padding < 1200)) {
                accountTypeLayout.setVisibility(View.GONE);
            }
        }

        // Style 2 rows get no background drawable.
        accountLayout = createRowLayout(((AppState.config.style == 2) ? 0 : AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader")), 1);
        accountText = createCellText("点击选择账号", -1, appContext.hqFont, -1, 8);
        accountText.setBackgroundDrawable(AppUtil.inputBackground);
        if ((AppState.config.padding != 1500) && (AppState.config.padding != 1501) && (AppState.config.padding != 1502)) {
            // Padding 2200 or 2201 on page 4020 shows the remembered margin account, or failing
            // that the first filtered account; the other paddings show defaultAccount or the hint.
            if (((AppState.config.padding != 2200) && (AppState.config.padding != 2201)) || (formInfo.code != 4020)) {
                if (AppUtil.isEmpty(defaultAccount)) {
                    accountText.setHint("点击选择账号");
                } else {
                    accountText.setText(defaultAccount);
                }
            } else {
                String s = defaultTradeAccount;
                if ((filteredAccounts != null) && (filteredAccounts.size() > 0) && AppUtil.isEmpty(s)) {
                    s = ((AccountInfo) filteredAccounts.get(0)).account;
                }
                if (AppUtil.isEmpty(s)) {
                    accountText.setHint("点击选择账号");
                } else {
                    accountText.setText(s);
                }
            }
        } else {
            String account = defaultAccount;
            String type = ((String[]) tabViews[tabIndex].getTag())[1];
            if (type.startsWith("rzrq")) {
                account = defaultTradeAccount;
            }
            if (AppUtil.isEmpty(account) && !AppUtil.isEmpty(account) && !AppState.directLogin) {
                accountText.setText(account);
            } else {
                accountText.setHint("点击选择账号");
            }
        }
        accountText.setOnClickListener(this.accountSelectListener);
        // -16777216 is opaque black.
        accountText.setTextColor(-16777216);
        accountText.setHighlightColor(AppUtil.colorHighlight);
        accountText.setGravity(Gravity.CENTER_VERTICAL);
        // Style 2 takes the typed account from accountInput; other styles show accountText, which
        // carries accountSelectListener for taps.
        accountInput = createEditText("请输入交易账号", -1, -2);
        setDigitFilter(true, accountInput);
        // The input's starting text follows the page: the margin account on 4020, the futures
        // account on 4691, otherwise defaultAccount.
        if (formInfo.code == 4020) {
            if (AppUtil.isEmpty(defaultTradeAccount)) {
                accountInput.setHint("请输入交易账号");
            } else {
                accountInput.setText(defaultTradeAccount);
            }
        } else if (formInfo.code == 4691) {
            if (AppUtil.isEmpty(defaultSecAccount)) {
                accountInput.setHint("请输入交易账号");
            } else {
                accountInput.setText(defaultSecAccount);
            }
        } else {
            if (AppUtil.isEmpty(defaultAccount))
                accountInput.setHint("请输入交易账号");
            else
                accountInput.setText(defaultAccount);
        }
        if (AppState.config.style == 2) {
            accountLayout.addView(accountInput);
        } else {
            accountLayout.addView(accountText);
        }

        passwordLayout = createRowLayout(((AppState.config.style == 2) ? 0 : AppUtil.getDrawableId(getContext(),
                "tzt_tablegroupcellcenter")), Gravity.NO_GRAVITY);
        tradePwdInput = createEditText("请输入交易密码", -1, -2);
        tradePwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Paddings 2700 and 2702 watch the password fields through addTextWatcher.
        if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) {
            addTextWatcher(tradePwdInput);
        }
        setDigitFilter(true, tradePwdInput);
        passwordLayout.addView(tradePwdInput);

        commPwdLayout = createRowLayout(((AppState.config.style == 2) ? 0 : AppUtil.getDrawableId(getContext(),
                "tzt_tablegroupcellcenter")), Gravity.NO_GRAVITY);
        commPwdInput = createEditText("请输入通讯密码", -1, -2);
        commPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) {
            addTextWatcher(commPwdInput);
        }
        setDigitFilter(true, commPwdInput);
        commPwdLayout.addView(commPwdInput);
        // The communication password row starts hidden; selectAccount shows it for an account that
        // needs it.
        commPwdLayout.setVisibility(View.GONE);

        dynPwdCheckLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);

        String dynPwdStr = "  是否使用动态口令";
        dynPwdCheckBox = new CheckBox(dynPwdCheckLayout.getContext());
        // The check box id is derived from its hash code.
        dynPwdCheckBox.setId(dynPwdCheckBox.hashCode());
        dynPwdCheckBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dynPwdCheckBox.setChecked(useDynPassword);
        // -1 is opaque white.
        dynPwdCheckBox.setTextColor(-1);

        dynPwdCheckBox.setText(dynPwdStr);
        dynPwdCheckBox.setOnCheckedChangeListener(new CheckedVisibilityListener(this));

        dynPwdCheckLayout.addView(dynPwdCheckBox);

        bottomBar = createRowLayout(((AppState.config.style == 2) ? 0 : AppUtil.getDrawableId(getContext(),
                "tzt_tablegroupcellfooter")), ((AppState.config.style == 2) ? Gravity.NO_GRAVITY : 2));
        String txt = "";
        if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) {
            txt = "立即";
        }
        // Paddings 2700 and 2702 put "立即" before the label; style 2 stretches the button across
        // the row, other styles make it 80 dp wide.
        loginButton = createButton(txt + "登录", (AppState.config.style == 2) ? -1 : appContext.dpToPx(80), Gravity.NO_GRAVITY);
        loginButton.setOnClickListener(loginClickListener);
        if (AppState.config.style == 2) {
            if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) {
                loginButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hxsctradeloginbtnbg"));
            }
            if (AppState.config.padding == 1501) {
                loginButton.setTextColor(AppUtil.colorForeground);
            }
        }

        // The right button reads "返回" when embedded and "关闭" otherwise, and is hidden for style 2.
        String rightButtonText = AppState.config.embedded ? "返回" : "关闭";
        rightButton = createButton(rightButtonText, appContext.dpToPx(80), appContext.dpToPx(40));
        rightButton.setOnClickListener(closeClickListener);
        rightButton.setVisibility(AppState.config.style == 2 ? View.GONE : View.VISIBLE);
        bottomBar.addView(loginButton);
        bottomBar.addView(rightButton);

        accountButtonLayout = createRowLayout(-1, 2);
        // The add and delete account buttons are each a quarter of the page wide and are hidden
        // for style 2.
        addAccountButton = createButton("添加账号", getPageWidth() / 4, -2);
        addAccountButton.setPadding(appContext.dpToPx(2), appContext.dpToPx(2), appContext.dpToPx(2), appContext.dpToPx(2));
        addAccountButton.setOnClickListener(addAccountListener);
        addAccountButton.setVisibility(AppState.config.style == 2 ? View.GONE : View.VISIBLE);
        deleteAccountButton = createButton("删除账号", getPageWidth() / 4, -2);
        ((LinearLayout.LayoutParams) deleteAccountButton.getLayoutParams()).setMargins(appContext.dpToPx(10), 0, 0, 0);
        deleteAccountButton.setPadding(appContext.dpToPx(2), appContext.dpToPx(2), appContext.dpToPx(2), appContext.dpToPx(2));
        deleteAccountButton.setOnClickListener(deleteAccountListener);
        deleteAccountButton.setVisibility(AppState.config.style == 2 ? View.GONE : View.VISIBLE);
        accountButtonLayout.addView(addAccountButton);
        accountButtonLayout.addView(deleteAccountButton);

        simulateLayout = createRowLayout(-1, 2);
        simulateButton = createButton("模拟交易", appContext.dpToPx(200), Gravity.NO_GRAVITY);
        simulateButton.setOnClickListener(simulateClickListener);
        simulateLayout.addView(simulateButton);

        String noticeStr = "1.若尚未开通手机委托，暂无法使用此功能，请至开户营业部开通手机委托方式;\r\n"
                 + "2.若忘记交易密码 请至开户营业部办理交易密码重置业务;";
        noticeText = createDetailText(noticeStr);
        noticeText.setSingleLine(false);
        noticeText.setLines(5);
        noticeText.setVisibility(AppState.config.style == 2 ? View.GONE : View.VISIBLE);

        // Paddings other than 2700 and 2702 get one hidden dynamic password input. 2700 and 2702
        // instead get a type spinner, an input paired with a button that asks for the code by SMS,
        // the independent quotes button and a divider image, all sized from the page width.
        if ((AppState.config.padding != 2700) && (AppState.config.padding != 2702)) {
            dynPwdLayout = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
            dynPwdInput = createEditText("请输入动态口令", -1, -2);
            dynPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            dynPwdLayout.addView(dynPwdInput);
            dynPwdLayout.setVisibility(View.GONE);
        } else {
            dynPwdTypeLayout = createRowLayout(0, 0);
            dynPwdTypeLayout.setLayoutParams(new LinearLayout.LayoutParams(getPageWidth() * 2 / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
            dynPwdTypeSpinner = createSpinner("");
            dynPwdTypeSpinner.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hxsctradeloginaccounttypebg"));
            fillCaptchaSpinner();
            dynPwdTypeLayout.addView(dynPwdTypeSpinner);

            dynPwdLayout = createHorizontalRow(-1, 0);
            dynPwdInput = createEditText("请输入动态口令", (getPageWidth() / 2) - appContext.dpToPx(20), -2);
            dynPwdLayout.addView(dynPwdInput);
            getDynPwdButton = createButton("短信获取动态口令", (getPageWidth() / 2) - appContext.dpToPx(20), Gravity.NO_GRAVITY);
            getDynPwdButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hxsctradeloginbtnbg"));
            getDynPwdButton.setSingleLine(true);
            getDynPwdButton.setOnClickListener(new TradeLoginClickListener(this));
            dynPwdLayout.addView(getDynPwdButton);
            independentLayout = createRowLayout(0, 2);
            independentButton = createButton("独立行情", (AppState.config.style == 2) ? -1 : appContext.dpToPx(80), Gravity.NO_GRAVITY);
            independentButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hxsctradeloginbtnbg"));
            independentButton.setId(independentButton.hashCode());
            independentButton.setOnClickListener(independentClickListener);
            independentLayout.addView(independentButton);
            lineImage = new ImageView(getContext());
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(getPageWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            lineImage.setLayoutParams(lp2);
            lineImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_lineimage"));
        }

        ///验证码 start///

        captchaLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(getPageWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        // The captcha row's top margin is padding and its bottom margin twice that.
        para.setMargins(0, padding, 0, padding * 2);
        captchaLayout.setLayoutParams(para);
        captchaLayout.setPadding(appContext.dpToPx(20), 0, appContext.dpToPx(20), 0);
        captchaLayout.setOrientation(LinearLayout.HORIZONTAL);
        captchaLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        captchaInput = createEditText("请输入验证码", (getPageWidth() - appContext.dpToPx(20)) * 3 / 4, -2);
        captchaInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The input takes digits only and at most 4 of them, the length of captchaCode.
        captchaInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

        // nextInt(10000) already gives 0 to 9999; values below 1000 gain 1000, so the code always
        // has four digits, for example 37 becomes 1037.
        int randomNum = Math.abs(new Random().nextInt(10000));
        if (randomNum < 1000) {
            randomNum += 1000;
        }

        captchaCode = String.valueOf(randomNum);
        captchaText = createCellText(captchaCode, -1, appContext.hqFont, -2, 0);
        captchaText.setTextSize(appContext.hqFont);
        captchaText.setGravity(Gravity.CENTER);
        captchaText.setTextColor(AppUtil.colorForeground);
        captchaText.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_yym_bg"));

        captchaLayout.addView(captchaInput);
        captchaLayout.addView(captchaText);

        ///验证码 stop///

        ///记住账号 start///
        rememberLayout = createRowLayout(-1, 2);
        rememberLayout.setOrientation(LinearLayout.HORIZONTAL);
        rememberLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        rememberText = createCellText("记住账号", -1, 0, -2, 0);
        // The label is six tenths of the page width, with getPageWidth() / 10 truncated first: a
        // width of 1085 gives 108 * 6 = 648.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(getPageWidth() / 10 * 6, LinearLayout.LayoutParams.WRAP_CONTENT);
        rememberText.setLayoutParams(textParams);
        rememberText.setTextSize(appContext.hqFont);
        rememberText.setTextColor(0xFFA62828);

        rememberToggle = new ImageView(getContext());
        LinearLayout.LayoutParams para2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        para2.weight = 1;
        para2.setMargins(padding * 4, 0, 0, 0);
        rememberToggle.setLayoutParams(para2);

        // The toggle image starts from rememberAccount, and rememberToggleListener takes the taps.
        if (!rememberAccount) {
            rememberToggle.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_off"));
        } else {
            rememberToggle.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_on"));
        }
        rememberToggle.setOnClickListener(rememberToggleListener);

        rememberLayout.addView(rememberText);
        rememberLayout.addView(rememberToggle);
        //记住账号end///

        bottomLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(getPageWidth(), appContext.dpToPx(50));
        bottomLayout.setLayoutParams(blp);
        // Non-embedded pages get a top bar holding a progress spinner sized to the host group's
        // item size; it is hidden at the end of this method.
        if (!AppState.config.embedded) {
            topBar = createRowLayout(-1, 0);
            ProgressBar progress = new ProgressBar(getContext());
            progress.setMinimumWidth(appContext.unwrapGroup(hostView).itemSize);
            progress.setMinimumHeight(appContext.unwrapGroup(hostView).itemSize);
            topBar.addView(progress);
        }

        if ((AppState.config.style == 1) && (AppState.config.padding == 1502)) {
            loginButton.setTextColor(AppUtil.backgroundColor);
            rightButton.setTextColor(AppUtil.backgroundColor);
            addAccountButton.setTextColor(AppUtil.backgroundColor);
            deleteAccountButton.setTextColor(AppUtil.backgroundColor);
        }

        // Both branches add the rows in the same order; this one adds them to this view, the other
        // to contentLayout inside scrollView.
        if ((contentLayout == null) || useScroll) {
            addView(tipView);
            if (footerBar != null) {
                addView(footerBar);
            }
            if (AppState.config.style == 2) {
                addView(accountTypeLayout);

                if ((AppState.config.padding != 2700) && (AppState.config.padding != 2702)) {
                    addView(deptLayout);
                }
            }
            addView(accountLayout);
            addView(passwordLayout);
            // For paddings 2700 and 2702 the dynamic password type, captcha and hidden dynamic
            // input come right after the password row.
            if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) {
                addView(dynPwdTypeLayout);
                addView(captchaLayout);
                addView(dynPwdLayout);
                dynPwdLayout.setVisibility(View.GONE);
            }
            addView(commPwdLayout);
            addView(dynPwdCheckLayout);
            dynPwdCheckLayout.setVisibility(View.GONE);

            // Other paddings place the dynamic input after the check box row; dynPwdMode 1 shows
            // both, otherwise both stay hidden.
            if ((AppState.config.padding != 2700) && (AppState.config.padding != 2702)) {
                addView(dynPwdLayout);
                dynPwdLayout.setVisibility(View.GONE);
                if (appContext.dynPwdMode == 1) {
                    dynPwdCheckLayout.setVisibility(View.VISIBLE);
                    dynPwdLayout.setVisibility(View.VISIBLE);
                }
            }
            addView(bottomBar);
            // Paddings other than 2700 and 2702 end with the account buttons, the simulate row for
            // 1000 or 1001 in embedded mode, and the notice; 2700 and 2702 end with the
            // independent quotes row, left out in direct login for 2700, then the divider, the
            // remember switch and the bottom spacer.
            if ((AppState.config.padding != 2700) && (AppState.config.padding != 2702)) {
                addView(accountButtonLayout);
                if (AppState.config.embedded && (AppState.config.padding == 1000 || AppState.config.padding == 1001)) {
                    addView(simulateLayout);
                }
                addView(noticeText);
            } else {
                if (!AppState.directLogin || AppState.config.padding == 2702) {
                    addView(independentLayout);
                }
                addView(lineImage);
                addView(rememberLayout);
                addView(bottomLayout);
            }
            if (topBar != null) {
                addView(topBar);
            }
        } else {
            contentLayout.addView(tipView);
            if (footerBar != null) {
                contentLayout.addView(footerBar);
            }
            if (AppState.config.style == 2) {
                contentLayout.addView(accountTypeLayout);

                if ((AppState.config.padding != 2700) && (AppState.config.padding != 2702)) {
                    contentLayout.addView(deptLayout);
                }
            }
            contentLayout.addView(accountLayout);
            contentLayout.addView(passwordLayout);
            if ((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) {
                contentLayout.addView(dynPwdTypeLayout);
                contentLayout.addView(captchaLayout);
                contentLayout.addView(dynPwdLayout);
                dynPwdLayout.setVisibility(View.GONE);
            }
            contentLayout.addView(commPwdLayout);
            contentLayout.addView(dynPwdCheckLayout);
            dynPwdCheckLayout.setVisibility(View.GONE);

            if ((AppState.config.padding != 2700) && (AppState.config.padding != 2702)) {
                contentLayout.addView(dynPwdLayout);
                dynPwdLayout.setVisibility(View.GONE);
                if (appContext.dynPwdMode == 1) {
                    dynPwdCheckLayout.setVisibility(View.VISIBLE);
                    dynPwdLayout.setVisibility(View.VISIBLE);
                }
            }
            contentLayout.addView(bottomBar);
            if ((AppState.config.padding != 2700) && (AppState.config.padding != 2702)) {
                contentLayout.addView(accountButtonLayout);
                // In the scroll container the simulate row depends only on padding 1000 or 1001,
                // not on embedded mode.
                if (AppState.config.padding == 1000 || AppState.config.padding == 1001) {
                    contentLayout.addView(simulateLayout);
                }
                contentLayout.addView(noticeText);
            } else {
                if (!AppState.directLogin || AppState.config.padding == 2702) {
                    contentLayout.addView(independentLayout);
                }
                contentLayout.addView(lineImage);
                contentLayout.addView(rememberLayout);
                contentLayout.addView(bottomLayout);
            }
            if (topBar != null) {
                contentLayout.addView(topBar);
            }
            addView(scrollView);
        }
        if (topBar != null)
            topBar.setVisibility(View.GONE);

        // Paddings 2700 and 2702 focus the account input and toggle the soft keyboard.
        if (((AppState.config.padding == 2700) || (AppState.config.padding == 2702)) && (accountInput != null) && (accountInput != null)) {
            accountInput.setFocusableInTouchMode(true);
            accountInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) accountInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	/** The account list dialog is open: the pending result is cleared. */
	public void resetSelection() {
		clearResult();
	}

	/** A spinner's choice is taken: the page is drawn again. */
	public void refreshAccountViews() {
		reloadPage();
	}

	/** The remember-account switch changed: the page is drawn again. */
	public void refreshAccountList() {
		reloadPage();
	}

	/** A button that acts as a key: 4, the back key, closes the page. */
	public boolean performAction(int keyCode) {
		// onKeyAction returns true for every key code, so this does too.
		return onKeyAction(keyCode);
	}

	/** A short notice; the duration is left to the app. */
	public void showToast(String text, int duration) {
		appContext.showToast(text);
	}
}
