/*
 * Builds and drives a bank–securities transfer form whose mode comes from formInfo.columnIndex
 * (2135, 2136, 2138 or 2140). createView lays out the currency, bank, account, amount and password
 * rows for that mode, and the spinners are filled from a grid of account rows. Data enters through
 * requestData, which picks a LinkRequest action; buildRequest attaches that action's parameters,
 * onResponse parses the reply grid or shows a result, and onLinkResult refills the spinners and
 * toggles the password rows. The static column indices and UiConstants.passwordFlags are shared
 * state: the parsers write them and the loaders and updateVisibility read them, so a grid must be
 * parsed before the spinners are loaded. The inherited offsetE, offsetF and offsetG serve as the
 * selected indices into the currency, bank and in-bank lists.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;

public class TransferPage extends FormPageLayout {
    private LinearLayout currencyRow;
    private LinearLayout bankRow;
    private LinearLayout amountRow;
    private LinearLayout bankPasswordRow;
    private LinearLayout fundAccountRow;
    private LinearLayout usableRow;
    private LinearLayout fundPasswordRow;
    private LinearLayout inBankRow;

    private TextView currencyLabel;

    private TextView bankLabel;
    private TextView amountLabel;
    private TextView bankPasswordLabel;
    private TextView fundAccountLabel;
    private TextView usableLabel;
    private TextView fundPasswordLabel;
    private TextView inBankLabel;
    tztEditText bankPasswordEdit;
    tztEditText fundPasswordEdit;
    private tztEditText amountEdit;

    TextView fundAccountText;
    TextView usableText;

    tztSpinner currencySpinner;
    private tztSpinner bankSpinner;

    private tztSpinner inBankSpinner;
    /**
     * Currency codes from the currencyCodeIndex column, parallel to the names shown in
     * currencySpinner; there is one entry per distinct currency name, taken from the first row
     * that has it.
     */
    private ArrayList currencyList;
    /**
     * Per-bank values parallel to bankSpinner: the fund account column in mode 2140 and the bank
     * code column otherwise; submitTransfer reads the out account from here.
     */
    private ArrayList bankCodeList;
    /**
     * Fund account of each bankSpinner entry, in the same order.
     */
    private ArrayList fundAccountList;
    /**
     * Parallel to inBankSpinner and filled from the bank name column; onLinkResult reloads the
     * in-bank spinner only while this is null.
     */
    private ArrayList inBankCodeList;

    /**
     * Values captured by submitTransfer and read by the build*Request methods when the request is
     * sent; onError clears the amount and both passwords.
     */
    private String outBankAccount;
    private String inAccount = "";
    /**
     * Set to "0" for 2135 and "1" for 2136 in requestData, and sent as BankDirection.
     */
    private String direction;
    private String currencyType;
    private String bankPassword;
    private String fetchPassword;
    private String amount;
    String fundAccount = "";
    String cardNo;
    String cardName;
    String usableAmount = "";
    /**
     * Once set, buildNextRequest chooses query 194 over the account grid, and onResponse stops
     * re-requesting in mode 2136.
     */
    private boolean hasQueried = false;
    private TextView titleView13;

    /**
     * Column positions in formInfo.cellTexts, read from the reply's answer data by parseCashGrid
     * and parseGrid, with -1 when the reply does not name the column. They are static, so every
     * instance shares the last parsed values, and loadCachedGrid reuses them as they stand.
     */
    public static int currencyIndex; //"币种";
    public static int bankIndex;//"银行代号";
    public static int bankNameIndex; //"银行名称";
    public static int fundAccountIndex; //"资金账号";
    public static int currencyCodeIndex; //"币种标志";
    public static int usableIndex; //"可用金额";
    /**
     * Column that holds each row's password flag string; when it is below zero, every row gets the
     * default flags "235".
     */
    public static int passwordIdentifyIndex;
    public static int availableIndex;

    /**
     * The mode code is stored in formInfo.columnIndex before initDefaults, because the title
     * fallback switches on it.
     */
    public TransferPage(Activity groupView, View parentView, int code, Bounds bounds) {
        super(groupView, parentView, bounds, code, false);
        formInfo.columnIndex = code;
        initDefaults();
    }

    @Override
    public void initDefaults() {
        // A title from PARAM_TITLE wins over the built-in titles. The per-mode default applies
        // only when both the form name and that parameter are empty, and modes outside the four
        // listed keep an empty or null name.
        if (formInfo.name == null || formInfo.name.equals("")) {
            formInfo.name = AppUtil.getParam("PARAM_TITLE", true);
        }
        if (formInfo.name == null || formInfo.name.equals("")) {
            switch (formInfo.columnIndex) {
                case 2135:
                    formInfo.name = "卡转证券";
                    break;
                case 2136:
                    formInfo.name = ("证券转卡");
                    break;
                case 2140:
                    formInfo.name = ("资金调拨");
                    break;
                case 2138:
                    formInfo.name = ("银行余额");
                    break;
            }
        }
        loadTitle2();
    }

    /**
     * Removes duplicate currency names with a linear scan over all rows, keeping first-occurrence
     * order. For example, rows with names A, B, A and codes a, b, a give the spinner A, B and a
     * currencyList of a, b. offsetE is reset to 0 to match setSelection(0), and without a grid the
     * method returns before touching the spinner.
     */
    private void loadCurrencies() {
        offsetE = 0;
        if (formInfo.cellTexts == null)
            return;
        ArrayList tempList = new ArrayList();
        currencyList = new ArrayList();
        boolean unique = true;
        for (int i = 0; i < formInfo.cellTexts.length; i++) {
            unique = true;
            for (int j = 0; j < tempList.size(); j++) {
                if (formInfo.cellTexts[i][currencyIndex].equals(tempList.get(j))) {
                    unique = false;
                    break;
                }
            }
            if (unique) {
                tempList.add(formInfo.cellTexts[i][currencyIndex]);
                currencyList.add(formInfo.cellTexts[i][currencyCodeIndex]);
            }
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item, tempList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(adapter);
        currencySpinner.setSelection(0);
        currencySpinner.setOnItemSelectedListener(new PeriodSelectedListener(this));
    }

    /**
     * Lists only the rows whose currency code equals the selected one, currencyList.get(offsetE),
     * so loadCurrencies must run first. For example, selected code a with rows a, b, a gives a
     * two-entry bank spinner from rows 0 and 2, and bankCodeList and fundAccountList hold those
     * rows' values in the same order.
     */
    final void loadBanks() {
        offsetF = 0;
        if (formInfo.cellTexts == null)
            return;
        ArrayList tempList = new ArrayList();
        bankCodeList = new ArrayList();
        fundAccountList = new ArrayList();
        for (int i = 0; i < formInfo.cellTexts.length; i++) {
            if (((String) currencyList.get(offsetE)).equals(formInfo.cellTexts[i][currencyCodeIndex])) {
                tempList.add(formInfo.cellTexts[i][bankNameIndex]);
                // In mode 2140 the entry is the row's fund account, so outBankAccount later
                // becomes the OUTFUNDACCOUNT value.
                if (formInfo.columnIndex == 2140)
                    bankCodeList.add(formInfo.cellTexts[i][fundAccountIndex]);
                else
                    bankCodeList.add(formInfo.cellTexts[i][bankIndex]);
                fundAccountList.add(formInfo.cellTexts[i][fundAccountIndex]);
            }
        }

        ArrayAdapter adapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item, tempList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(adapter);
        bankSpinner.setSelection(0);
        bankSpinner.setOnItemSelectedListener(new ParamSelectedListener(this));
    }

    /**
     * Uses the same currency filter as loadBanks and resets offsetG; both the displayed text and
     * inBankCodeList come from the bank name column.
     */
    private void loadInBanks() {
        offsetG = 0;
        if (formInfo.cellTexts == null)
            return;
        ArrayList tempList = new ArrayList();
        inBankCodeList = new ArrayList();
        for (int i = 0; i < formInfo.cellTexts.length; i++) {
            if (((String) currencyList.get(offsetE)).equals(formInfo.cellTexts[i][currencyCodeIndex])) {
                tempList.add(formInfo.cellTexts[i][bankNameIndex]);
                inBankCodeList.add(formInfo.cellTexts[i][bankNameIndex]);
            }
        }

        ArrayAdapter adapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item, tempList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inBankSpinner.setAdapter(adapter);
        inBankSpinner.setSelection(0);
        inBankSpinner.setOnItemSelectedListener(new IndexSelectedListener(this));
    }

    /**
     * Starts with both password rows visible, then hides each row whose flag digit is missing from
     * UiConstants.passwordFlags for the selected row. With the default flags "235": in 2135, "3"
     * is present so the bank password stays and "4" is absent so the fund password hides; in 2136
     * the bank password hides and the fund password shows; in 2138 the bank password shows and the
     * fund password hides.
     */
    public void updateVisibility() {
        bankPasswordRow.setVisibility(View.VISIBLE);
        fundPasswordRow.setVisibility(View.VISIBLE);
        // The listed config values, or port "22016" on either host, send control to the second
        // switch instead; a null host counts as not being on that port.
        if (AppState.config.padding != 2300
                && AppState.config.padding != 2302
                && AppState.config.padding != 2301
                && (AppState.accountHost == null || !AppState.accountHost.port.equals("22016"))
                && (AppState.lastJyAddress == null || !AppState.lastJyAddress.port.equals("22016"))
                && AppState.config.padding != 2800) {
            switch (formInfo.columnIndex) {
                case 2135:
                    if (UiConstants.passwordFlags[offsetE].indexOf("3") < 0)
                        bankPasswordRow.setVisibility(View.GONE);
                    if (UiConstants.passwordFlags[offsetE].indexOf("4") < 0) {
                        fundPasswordRow.setVisibility(View.GONE);
                    }
                    break;
                case 2136:
                    if (UiConstants.passwordFlags[offsetE].indexOf("1") < 0) {
                        bankPasswordRow.setVisibility(View.GONE);
                    }
                    if (UiConstants.passwordFlags[offsetE].indexOf("2") < 0)
                        fundPasswordRow.setVisibility(View.GONE);
                    break;
                case 2138:
                    if (UiConstants.passwordFlags[offsetE].indexOf("5") < 0)
                        bankPasswordRow.setVisibility(View.GONE);
                    if (UiConstants.passwordFlags[offsetE].indexOf("6") < 0) {
                        fundPasswordRow.setVisibility(View.GONE);
                    }
                    break;
            }
        } else { //这些配置不需要输入银行密码或资金密码
            // In this branch, 2135, 2138, 4016 and 4021 hide the fund password row, while 2136 and
            // 4017 hide the bank password row. For the first four, the bank row survives only with
            // flag "1", and 4016 and 4021 read that flag from altPasswordFlags.
            switch (formInfo.columnIndex) {
                case 2135:
                case 2138:
                    if ((UiConstants.passwordFlags[offsetF].indexOf("1") < 0))
                        bankPasswordRow.setVisibility(View.GONE);
                    fundPasswordRow.setVisibility(View.GONE);
                    break;
                case 2136:
                    bankPasswordRow.setVisibility(View.GONE);
                    break;
                case 4016:
                case 4021:
                    if (UiConstants.altPasswordFlags[offsetF].indexOf("1") < 0)
                        bankPasswordRow.setVisibility(View.GONE);
                    fundPasswordRow.setVisibility(View.GONE);
                    break;
                case 4017:
                    bankPasswordRow.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void loadTitle2() {
        loadTitle();
        showMessage(formInfo.name, "", "");
    }

    @Override
    public void createView() {
        // Rebuilds the whole form: removeAllViews runs first, so a repeated call replaces every
        // row rather than stacking them. Every row is built in every mode, but only the rows the
        // final switch lists for the mode are added. The spinners are filled only when a grid is
        // already present; otherwise they stay empty until onLinkResult loads them.
        removeAllViews();
        if (AppState.config.showTitle)
            titleView13 = createTitleView(formInfo.name);
        currencyRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
        currencyRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        currencyRow.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity 19 is Gravity.LEFT | Gravity.CENTER_VERTICAL (3 | 16), the same for every row
        // here.
        currencyRow.setGravity(19);
        currencyLabel = createTextView(getContext());
        currencyLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        currencyLabel.setTextSize(UiConstants.textSize);
        currencyLabel.setText("转账币种: ");
        currencyLabel.setPadding(padding, 0, padding * 3, 0);
        currencySpinner = createSpinner("币种类别");
        if (formInfo.cellTexts != null) {
            loadCurrencies();
        }
        currencyRow.addView(currencyLabel);
        currencyRow.addView(currencySpinner);

        bankRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        bankRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bankRow.setOrientation(LinearLayout.HORIZONTAL);
        bankRow.setGravity(19);
        bankLabel = createTextView(getContext());
        bankLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bankLabel.setTextSize(UiConstants.textSize);
        bankLabel.setText("转账银行: ");
        bankLabel.setPadding(padding, 0, padding * 3, 0);
        bankSpinner = createSpinner("转账银行");
        if (formInfo.cellTexts != null) {
            loadBanks();
        }
        bankRow.addView(bankLabel);
        bankRow.addView(bankSpinner);

        inBankRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        inBankRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        inBankRow.setOrientation(LinearLayout.HORIZONTAL);
        inBankRow.setGravity(19);
        inBankLabel = createTextView(getContext());
        inBankLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        inBankLabel.setTextSize(UiConstants.textSize);
        inBankLabel.setText("转入银行: ");
        inBankLabel.setPadding(padding, 0, padding * 3, 0);
        inBankSpinner = createSpinner("转入银行");
        if (formInfo.cellTexts != null) {
            loadInBanks();
        }
        inBankRow.addView(inBankLabel);
        inBankRow.addView(inBankSpinner);

        fundAccountRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        fundAccountRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fundAccountRow.setOrientation(LinearLayout.HORIZONTAL);
        fundAccountRow.setGravity(19);
        fundAccountLabel = createTextView(getContext());
        fundAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fundAccountLabel.setTextSize(UiConstants.textSize);
        fundAccountLabel.setText("资金账号: ");
        fundAccountLabel.setPadding(padding, 0, padding * 3, 0);
        fundAccountText = createTextView(getContext());
        fundAccountText.setTextSize(UiConstants.textSize);
        // Shows the current fundAccount, which stays empty until a grid row has been read; a
        // rebuilt view therefore keeps the last value.
        fundAccountText.setText(fundAccount);
        fundAccountRow.addView(fundAccountLabel);
        fundAccountRow.addView(fundAccountText);

        usableRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        usableRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        usableRow.setOrientation(LinearLayout.HORIZONTAL);
        usableRow.setGravity(19);
        usableLabel = createTextView(getContext());
        usableLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        usableLabel.setTextSize(UiConstants.textSize);
        usableLabel.setText("可取金额: ");
        usableLabel.setPadding(padding, 0, padding * 3, 0);
        usableText = createTextView(getContext());
        usableText.setTextSize(UiConstants.textSize);
        usableText.setText(usableAmount);
        usableRow.addView(usableLabel);
        usableRow.addView(usableText);

        amountRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        amountRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        amountRow.setOrientation(LinearLayout.HORIZONTAL);
        amountRow.setGravity(19);
        amountLabel = createTextView(getContext());
        amountLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        amountLabel.setTextSize(UiConstants.textSize);
        amountLabel.setText("转账金额: ");
        amountLabel.setPadding(padding, 0, padding * 3, 0);
        amountEdit = createEditText("请输入转账金额", -1, -2);
        // Decimal digits only, so the value still passes through AppUtil.isValidAmount before it is
        // sent.
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        amountRow.addView(amountLabel);
        amountRow.addView(amountEdit);

        bankPasswordRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"),
                2);
        bankPasswordRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bankPasswordRow.setOrientation(LinearLayout.HORIZONTAL);
        bankPasswordRow.setGravity(19);
        bankPasswordLabel = createTextView(getContext());
        bankPasswordLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bankPasswordLabel.setTextSize(UiConstants.textSize);
        bankPasswordLabel.setText("银行密码: ");
        bankPasswordLabel.setPadding(padding, 0, padding * 3, 0);
        bankPasswordEdit = createEditText("请输入银行密码", -1, -2);
        bankPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The extra ParamTextWatcher is attached only for these two config values; the fund
        // password below follows the same rule.
        if (AppState.config.padding == 2700 || AppState.config.padding == 2702)
            addTextWatcher(bankPasswordEdit);
        setDigitFilter(true, bankPasswordEdit);
        bankPasswordRow.addView(bankPasswordLabel);
        bankPasswordRow.addView(bankPasswordEdit);

        fundPasswordRow = createRowLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"),
                2);
        fundPasswordRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fundPasswordRow.setOrientation(LinearLayout.HORIZONTAL);
        fundPasswordRow.setGravity(19);
        fundPasswordLabel = createTextView(getContext());
        fundPasswordLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fundPasswordLabel.setTextSize(UiConstants.textSize);
        fundPasswordLabel.setText("资金密码: ");
        fundPasswordLabel.setPadding(padding, 0, padding * 3, 0);
        fundPasswordEdit = createEditText("请输入资金密码", -1, -2);
        fundPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (AppState.config.padding == 2700 || AppState.config.padding == 2702)
            addTextWatcher(fundPasswordEdit);
        setDigitFilter(true, fundPasswordEdit);
        fundPasswordRow.addView(fundPasswordLabel);
        fundPasswordRow.addView(fundPasswordEdit);

        if (AppState.config.showTitle)
            addView(titleView13);
        // Row sets per mode: 2138 has no amount row, matching submitTransfer skipping the amount
        // check for it, and 2140 has no password rows, so updateVisibility's toggles have no
        // effect there. The initial GONE states are later overridden by updateVisibility once the
        // flags are known.
        switch (formInfo.columnIndex) {
            case 2135:
                addView(currencyRow);
                addView(bankRow);
                addView(fundAccountRow);
                addView(amountRow);
                addView(bankPasswordRow);
                addView(fundPasswordRow);
                fundPasswordRow.setVisibility(View.GONE);
                break;
            case 2136:
                addView(currencyRow);
                addView(bankRow);
                addView(fundAccountRow);
                if (AppState.config.padding != 1900)
                    addView(usableRow);
                addView(amountRow);
                addView(bankPasswordRow);
                bankPasswordRow.setVisibility(View.GONE);
                addView(fundPasswordRow);
                break;
            case 2140:
                addView(currencyRow);
                addView(bankRow);
                addView(inBankRow);
                addView(usableRow);
                addView(amountRow);
                break;
            case 2138:
                addView(currencyRow);
                addView(bankRow);
                addView(fundAccountRow);
                addView(bankPasswordRow);
                addView(fundPasswordRow);
                fundPasswordRow.setVisibility(View.GONE);
                break;
        }
        loadButtons();
    }

    public boolean loadCachedGrid() {
        String responseText = UiConstants.bankGridData;
        // itemCount leaves out the header line: a grid of one header and two data lines ending in
        // three newlines gives 2, and splitLines is asked for 3 lines.
        formInfo.itemCount = LinkRequest.countChar(responseText, '\n') - 1;
        formInfo.cellTexts = LinkRequest.splitLines(responseText, formInfo.itemCount + 1);
        // A grid of exactly two single-cell lines is treated as a message reply: both cells are
        // joined with a comma and shown.
        if (formInfo.cellTexts != null && formInfo.cellTexts.length == 2 && formInfo.cellTexts[0].length == 1) {
            showMessage(938, "", formInfo.cellTexts[0][0] + "," + formInfo.cellTexts[1][0], 3);
        }
        // One flag string per data row: grid row c (counting from 1, after the header) fills slot
        // c-1, so the array lines up with the rows once the header is dropped.
        UiConstants.passwordFlags = new String[formInfo.itemCount];

        // 没有密码标志列时使用默认标志
        int i = 0;
        for (int c = 1; c < formInfo.cellTexts.length; c++, i++) {
            UiConstants.passwordFlags[i] = (passwordIdentifyIndex > -1) ? formInfo.cellTexts[c][passwordIdentifyIndex] : "235";
        }

        // 去掉第一行标题
        if (formInfo.cellTexts.length >= 2) {
            String[][] cellText = formInfo.cellTexts;
            formInfo.cellTexts = new String[formInfo.itemCount][formInfo.cellTexts[0].length];
            System.arraycopy(cellText, 1, formInfo.cellTexts, 0, formInfo.itemCount);
        }
        // Fills the account and usable texts from the selected bank row offsetF; the usable text
        // is left unchanged when it equals the fund account. fundAccountText and usableText must
        // already exist, so createView has to have run before this point.
        if (formInfo.cellTexts != null) {
            fundAccount = formInfo.cellTexts[offsetF][fundAccountIndex];
            usableAmount = formInfo.cellTexts[offsetF][usableIndex];
            fundAccountText.setText(fundAccount);
            if (!usableAmount.equals(fundAccount)) {
                usableText.setText(usableAmount);
            }
        }
        return true;
    }

    /** The pages of this view that start from the banks of the account (340). */
    static boolean readsBankGrid(int code) {
        // Mode 2140 is never included, whatever the transferStyle.
        return AppState.config.options.transferStyle() != 0 && (code == 2135 || code == 2136 || code == 2138);
    }

    @Override
    public void requestData(boolean isLocal) {
        // Set before the action is chosen, so onRequestMessage ends the progress display when a
        // reply arrives. When the cached grid is used (2138 here, or 2135 and 2136 through
        // buildNextRequest), the action stays null and nothing is sent.
        waitingForResult = true;
        LinkRequest action = null;
        switch (formInfo.columnIndex) {
            case 2135:
                // createView runs first while there is no grid, so the field views exist before
                // buildNextRequest may fill them from the cache.
                if (formInfo.cellTexts == null)
                    createView();
                direction = "0";
                action = buildNextRequest(null);
                break;
            case 2136:
                if (formInfo.cellTexts == null)
                    createView();
                direction = "1";
                action = buildNextRequest(null);
                break;
            case 2138:
                if (formInfo.cellTexts == null)
                    createView();
                // With a grid already loaded, 2138 sends 346 using the values captured by
                // submitTransfer; otherwise it uses the cached bank grid, and sends 340 only when
                // that cache is empty.
                if (formInfo.cellTexts != null && formInfo.cellTexts.length > 0) {
                    action = new LinkRequest(346, 1, this);
                    break;
                }
                if (!AppUtil.isEmpty(UiConstants.bankGridData)) {
                    loadCachedGrid();
                    createView();
                    updateVisibility();
                    return;
                }
                createView();
                action = new LinkRequest(340, 1, this);
                break;
            case 2140:
                // 2140 sends 344 once a grid is loaded, for example after submitTransfer;
                // otherwise it fetches the grid with 194.
                if (formInfo.cellTexts != null && formInfo.cellTexts.length > 0) {
                    action = new LinkRequest(344, 1, this);
                    break;
                }
                createView();
                action = new LinkRequest(194, 1, this);
                break;
        }
        if (action != null) {
            action.isLocal = isLocal;
            action.onSendDone();
        }
    }

    /**
     * Chooses the action for 2135 and 2136: a non-empty amount means transfer 345; otherwise,
     * after the first query, query 194; otherwise the cached bank grid if present, else account
     * grid 340. The incoming req is returned as is only on the cache path, so a caller passing
     * null gets null and sends nothing.
     */
    public LinkRequest buildNextRequest(LinkRequest req) {
        if (amountEdit != null && !AppUtil.isEmpty(amountEdit.getText().toString()))
            req = new LinkRequest(345, 1, this);
        else if (hasQueried) {
            req = new LinkRequest(194, 1, this);
        } else {
            if (!AppUtil.isEmpty(UiConstants.bankGridData)) {
                loadCachedGrid();
                createView();
                updateVisibility();
                // For 2136 the cache path starts one follow-up query; hasQueried is set first, so
                // the nested requestData call reaches the 194 branch instead of coming back here.
                if (formInfo.columnIndex == 2136 && !hasQueried) {
                    hasQueried = true;
                    requestData(true);
                }
                return req;
            }
            req = new LinkRequest(340, 1, this);
        }
        return req;
    }

    /**
     * Parses the action-340 reply: stores the grid, reads every column index from the answer data
     * with -1 as the default, builds passwordFlags, then drops the header. It returns false only
     * when the reply has no "Grid" entry, and in that case nothing is changed.
     */
    public boolean parseCashGrid(LinkRequest req) {
        String strResponse = req.answerData.getString("Grid");
        boolean flag = false;
        if (strResponse != null) {
            formInfo.itemCount = LinkRequest.countChar(strResponse, '\n') - 1;
            formInfo.cellTexts = LinkRequest.splitLines(strResponse, formInfo.itemCount + 1);

            if (formInfo.cellTexts != null && formInfo.cellTexts.length == 2 && formInfo.cellTexts[0].length == 1) {
                showMessage(938, "", formInfo.cellTexts[0][0] + "," + formInfo.cellTexts[1][0], 3);
            }
            currencyIndex = req.answerData.getInt("currencyindex", -1);
            bankIndex = req.answerData.getInt("bankindex", -1);
            bankNameIndex = req.answerData.getInt("banknameindex", -1);
            fundAccountIndex = req.answerData.getInt("fundaccountindex", -1);
            currencyCodeIndex = req.answerData.getInt("currencycodeindex", -1);
            usableIndex = req.answerData.getInt("usableindex", -1);
            passwordIdentifyIndex = req.answerData.getInt("passwordidentifyindex", -1);
            UiConstants.passwordFlags = new String[formInfo.itemCount];

            int i = 0;
            // Same per-row flag fill as loadCachedGrid, but here passwordIdentifyIndex comes from
            // this very reply.
            for (int c = 1; c < formInfo.cellTexts.length; c++, i++) {
                UiConstants.passwordFlags[i] = (passwordIdentifyIndex > -1) ? formInfo.cellTexts[c][passwordIdentifyIndex] : "235";
            }
            flag = true;
            if (formInfo.cellTexts.length >= 2) {
                String[][] cellText = formInfo.cellTexts;
                formInfo.cellTexts = new String[formInfo.itemCount][formInfo.cellTexts[0].length];
                System.arraycopy(cellText, 1, formInfo.cellTexts, 0, formInfo.itemCount);
            }
        }

        return flag;
    }

    /**
     * Parses the action-194 reply. itemCount starts as the server's MaxCount and is kept when the
     * grid is empty, in which case the old cellTexts and column indices stay as they were;
     * otherwise it is recomputed from the newline count. The method returns true in every case.
     */
    public boolean parseGrid(LinkRequest req) {
        int i = req.answerData.getInt("MaxCount");
        formInfo.itemCount = i;
        String strResponse = req.answerData.getString("Grid");
        if (strResponse == null || strResponse.length() <= 0)
            return true;

        formInfo.itemCount = LinkRequest.countChar(strResponse, '\n') - 1;//去掉第一行标题
        formInfo.cellTexts = LinkRequest.splitLines(strResponse, formInfo.itemCount + 1);
        usableIndex = 0;
        // The usable column is looked up under two keys, with the order depending on mode: 2140
        // tries "UsableIndex" first and the others try "availableindex" first, each falling back
        // to the other.
        if (formInfo.columnIndex == 2140) {
            usableIndex = req.answerData.getInt("UsableIndex", -1);
            if (usableIndex < 0)
                usableIndex = req.answerData.getInt("availableindex", -1);
        } else {
            usableIndex = req.answerData.getInt("availableindex", -1);
            if (usableIndex < 0)
                usableIndex = req.answerData.getInt("UsableIndex", -1);
        }
        fundAccountIndex = req.answerData.getInt("fundaccountindex", -1);
        bankNameIndex = req.answerData.getInt("banknameindex", -1);
        currencyIndex = req.answerData.getInt("currencyindex", -1);
        currencyCodeIndex = req.answerData.getInt("currencycodeindex", -1);
        // The bank code column is read here under "bankcodeindex", while parseCashGrid reads
        // "bankindex".
        bankIndex = req.answerData.getInt("bankcodeindex", -1);
        availableIndex = req.answerData.getInt("availableindex", -1);
        if (formInfo.cellTexts != null && formInfo.cellTexts.length == 2 && formInfo.cellTexts[0].length == 1) {
            showMessage(938, "", formInfo.cellTexts[0][0] + "," + formInfo.cellTexts[1][0], 3);
        }
        if (formInfo.cellTexts.length >= 2) {
            String[][] cellText = formInfo.cellTexts;
            formInfo.cellTexts = new String[formInfo.itemCount][formInfo.cellTexts[0].length];
            System.arraycopy(cellText, 1, formInfo.cellTexts, 0, formInfo.itemCount);
        }

        return true;
    }

    /**
     * Formats a reply grid column by column: the header cell, a colon, then that column's values
     * from every later row, with columns joined by a full-width comma. For example, header [A, B]
     * and one row [1, 2] give "A:1，B:2" after the success line. Unlike the parsers, itemCount here
     * counts the header too, and an empty Grid shows req.errorMessage instead.
     */
    public boolean showResult(LinkRequest req) {
        String strResponse = req.answerData.getString("Grid");
        StringBuilder sb = null;
        if (strResponse != null && strResponse.length() > 0) {
            formInfo.itemCount = LinkRequest.countChar(strResponse, '\n');
            formInfo.cellTexts = LinkRequest.splitLines(strResponse, formInfo.itemCount);
            // A grid that cannot be split is shown as the raw reply text.
            if (formInfo.cellTexts == null || formInfo.cellTexts[0] == null) {
                showMessage(938, "", strResponse, 1);
                return true;
            }
            sb = new StringBuilder("处理成功！\r\n");
            for (int r = 0; r < formInfo.cellTexts[0].length; r++) {
                for (int rr = 0; rr < formInfo.cellTexts.length; rr++) {
                    sb.append(rr == 0 ? formInfo.cellTexts[rr][r] + ":" : formInfo.cellTexts[rr][r]);
                }
                if (r < formInfo.cellTexts[0].length - 1) {
                    sb.append("，");
                }
            }
            showMessage(938, "", sb.toString(), 1);
        } else {
            showMessage(938, "", req.errorMessage, 3);
        }
        return true;
    }

    @Override
    public byte[] buildRequest(LinkRequest req) {
        // Each builder attaches its parameters to req itself; this returns whatever the builder
        // returns, and an unknown action gives null.
        byte[] buf = null;
        switch (req.action) {
            case 340:
                buf = buildAccountRequest(req);
                break;
            case 194:
                buf = buildQueryRequest(req);
                break;
            case 345:
                buf = buildTransferRequest(req);
                break;
            case 346:
                buf = buildFundRequest(req);
                break;
            case 344:
                buf = buildOutRequest(req);
                break;
            case 196:
                buf = buildCashRequest(req);
                break;
            default:
                break;
        }
        return buf;
    }

    @Override
    public synchronized void onResponse(LinkRequest req) {
        // On success, 340 and 194 grids are parsed and any other action's result is shown; an
        // error message goes through onError and is displayed. After either path, the request goes
        // to postLinkRequest, initData and refreshLayout run, and mode 2136 triggers its single
        // follow-up query.
        if (AppUtil.isEmpty(req.errorMessage)) {
            switch (req.action) {
                case 340:
                    parseCashGrid(req);
                    break;
                case 194:
                    try {
                        // For 194, the waiting display is cancelled and the thread pauses 500 ms
                        // before parsing; the method is synchronized, so the pause also holds this
                        // page's lock. An interrupt just ends the pause early.
                        resetLoading();
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    parseGrid(req);
                    break;
                default:
                    showResult(req);
                    break;
            }
        } else {
            onError(2, req.errorNo, req.action);
            showMessage(937, "", req.errorMessage, 1);
        }
        postLinkRequest(req);
        try {
            // Failures in initData are printed and swallowed, so the layout refresh below still
            // runs.
            initData();
        } catch (Exception e) {
            System.out.println("initData Error");
            e.printStackTrace();
        }
        refreshLayout();
        if (formInfo.columnIndex == 2136 && !hasQueried) {
            // Set before requestData, so the nested call's own onResponse cannot repeat this step.
            hasQueried = true;
            requestData(true);
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure: missing lists return silently,
     * then out-of-range selections, an empty amount (not checked for 2138), and missing currency
     * or bank names in UiConstants. On success it captures the values the builders send and calls
     * requestData(false), where the filled amount makes buildNextRequest choose 345 for 2135 and
     * 2136.
     */
    public void submitTransfer() {
        String sAmount = amountEdit.getText().toString();
        // A null password editor counts as an empty password.
        String sPassword1 = (bankPasswordEdit == null ? "" : bankPasswordEdit.getText().toString());
        String sPassword2 = (fundPasswordEdit == null ? "" : fundPasswordEdit.getText().toString());
        if (currencyList == null || bankCodeList == null)
            return;
        // An out-of-range selection is reported rather than thrown; for example, a currency with
        // no banks leaves bankCodeList empty, so offsetF 0 is already past the end.
        if (offsetE >= currencyList.size() || offsetF >= bankCodeList.size()) {
            showMessage(941, "", "币种和银行不能为空", 2);
            return;
        }
        if (formInfo.columnIndex != 2138 && AppUtil.isEmpty(sAmount)) {
            showMessage(941, "", "转账金额不能为空", 2);
        } else if (UiConstants.currencyNames == null) {
            showMessage(941, "", "币种不能为空", 2);
        } else if (UiConstants.bankNames == null) {
            showMessage(941, "", "银行不能为空", 2);
        } else {
            switch (formInfo.columnIndex) {
                case 2135:
                case 2136:
                case 2140:
                    // The amount format check applies only to these three modes and clears the
                    // field on failure.
                    if (!AppUtil.isValidAmount(sAmount, true)) {
                        showMessage(941, UiConstants.promptTitle,
                                "转账金额错误，请重新输入", 3);
                        if (amountEdit != null)
                            amountEdit.setText("");
                        return;
                    }
                    break;
            }
            bankPassword = sPassword1;
            fetchPassword = sPassword2;
            currencyType = (String) currencyList.get(offsetE);
            outBankAccount = (String) bankCodeList.get(offsetF);
            inAccount = (String) bankCodeList.get(offsetG);
            amount = sAmount;
            // Setting this makes a later requestData with an empty amount go to query 194 instead
            // of the cached grid.
            hasQueried = true;
            requestData(false);
        }
    }

    @Override
    public void handleEvent(TextCell cell) {
        // 1104 submits, 1105 clears the inputs, and every other message type goes to the base
        // class.
        switch (cell.messageType) {
            case 1104:
                submitTransfer();
                break;
            case 1105:
                ViewHelper.clearInputs(this);
                break;
            default:
                super.handleEvent(cell);
        }
    }

    @Override
    public void onRequestMessage(String message, int eventType, LinkRequest req) {
        // The progress display closes whenever a request was pending, even when the message is
        // empty and then ignored. A negative errorNo goes through onError and shows the text as an
        // error; anything else is posted as text with its event type.
        if (waitingForResult)
            setProgress(false, true, 100);//接收到数据
        if (AppUtil.isEmpty(message))
            return;
        if (req.errorNo < 0) {
            onError(2, req.errorNo, req.action);
            showMessage(938, "", message, 3);
        } else
            postText(message, eventType);
    }

    @Override
    public void addTextWatcher(tztEditText txtEdit) {
        // The page's own ParamTextWatcher is added before the base class adds its watcher, so it
        // is registered first.
        txtEdit.addTextChangedListener(new ParamTextWatcher(this, txtEdit));
        super.addTextWatcher(txtEdit);
    }

    @Override
    public void onLinkResult(LinkRequest req) {
        // Action 0 is the marker request onError posts after clearing the amount and passwords, so
        // this branch writes those cleared values into the edit fields. For 2140 it also drops the
        // grid and lists and requests again, which sends 194 because cellTexts is now null.
        if (req.action == 0) {
            fundPasswordEdit.setText(fetchPassword);
            bankPasswordEdit.setText(bankPassword);
            amountEdit.setText(amount);
            refreshLayout();
            if (formInfo.columnIndex == 2140) {
                formInfo.cellTexts = null;
                currencyList = null;
                bankCodeList = null;
                inBankCodeList = null;
                requestData(false);
            }

        } else {
            switch (formInfo.columnIndex) {
                case 2135:
                case 2136:
                case 2138:
                case 2140:
                    // Lists are rebuilt only when null, so current selections survive later
                    // replies; loadCurrencies must run first because the other two loaders filter
                    // by its list.
                    if (currencyList == null)
                        loadCurrencies();
                    if (bankCodeList == null)
                        loadBanks();
                    if (inBankCodeList == null)
                        loadInBanks();
                    // Same account and usable fill as loadCachedGrid, taken from the selected bank
                    // row offsetF, after which the password rows are re-evaluated.
                    if (formInfo.cellTexts != null) {
                        fundAccount = formInfo.cellTexts[offsetF][fundAccountIndex];
                        usableAmount = formInfo.cellTexts[offsetF][usableIndex];
                        fundAccountText.setText(fundAccount);
                        if (!usableAmount.equals(fundAccount))
                            usableText.setText(usableAmount);
                    }
                    updateVisibility();
                    break;
            }
        }
    }

    /**
     * Every builder first makes the two passwords equal: a non-empty fetchPassword overwrites
     * bankPassword, else bankPassword is copied into fetchPassword. For example, bank set and
     * fetch empty leaves both holding the bank value. This request then adds only
     * AppState.accountHost's account to the defaults.
     */
    private byte[] buildAccountRequest(LinkRequest req) {
        byte[] buf = null;
        if (fetchPassword != null && !fetchPassword.equals("")) {
            bankPassword = fetchPassword;
        } else {
            fetchPassword = bankPassword;
        }
        try {
            // Exceptions while filling the request are logged, not rethrown, here and in the other
            // builders.
            req.sendDefault();
            req.addParam("account", AppState.accountHost.account);
        } catch (Exception ex) {
            Log.e("error", Log.getStackTraceString(ex));
        }
        return buf;
    }

    /**
     * Action 345 sends the out bank value, both passwords, the direction and the amount.
     * protocol2013 selects separate FUNDACCOUNT and MONEYTYPE keys; otherwise both go in one
     * HsString of CRLF-delimited key=value lines, such as "\r\nFUNDACCOUNT=F\r\nMONEYTYPE=M\r\n".
     */
    private byte[] buildTransferRequest(LinkRequest req) {
        byte[] buf = null;
        if (fetchPassword != null && !fetchPassword.equals("")) {
            bankPassword = fetchPassword;
        } else {
            fetchPassword = bankPassword;
        }
        try {
            req.sendDefault();
            req.addParam("BankIndent", outBankAccount);
            req.addParam("BankPassword", bankPassword);
            req.addParam("FetchPassword", fetchPassword);
            req.addParam("BankDirection", direction);
            req.addParam("BankVolume", amount);
            if (AppState.protocol2013) {
                req.addParam("FUNDACCOUNT", fundAccount);
                req.addParam("MONEYTYPE", currencyType);
            } else {
                req.addParam("HsString", "\r\nFUNDACCOUNT=" + fundAccount + "\r\nMONEYTYPE=" + currencyType + "\r\n");
            }
        } catch (Exception ex) {
            Log.e("error", Log.getStackTraceString(ex));
        }
        return buf;
    }

    /**
     * Action 194 asks for up to 100 rows from position 0 with empty account, currency and
     * direction filters; the password sync still runs although no password is sent.
     */
    private byte[] buildQueryRequest(LinkRequest req) {
        byte[] buf = null;
        if (fetchPassword != null && !fetchPassword.equals("")) {
            bankPassword = fetchPassword;
        } else {
            fetchPassword = bankPassword;
        }
        try {
            req.sendDefault();
            req.addParam("StartPos", "0");
            req.addParam("MaxCount", "100");
            req.addParam("FUNDACCOUNT", "");
            req.addParam("MONEYTYPE", "");
            req.addParam("Direction", "");
        } catch (Exception ex) {
            Log.e("error", Log.getStackTraceString(ex));
        }
        return buf;
    }

    /**
     * Action 346 sends the account, the out bank value and both passwords with the fund account
     * and currency keys; the protocol switch then adds those keys again or appends the HsString
     * block.
     */
    private byte[] buildFundRequest(LinkRequest req) {
        byte[] buf = null;
        if (fetchPassword != null && !fetchPassword.equals("")) {
            bankPassword = fetchPassword;
        } else {
            fetchPassword = bankPassword;
        }
        try {
            req.sendDefault();
            req.addParam("account", AppState.accountHost.account);
            req.addParam("BankIndent", outBankAccount);
            req.addParam("BankPassword", bankPassword);
            req.addParam("FetchPassword", fetchPassword);
            req.addParam("FUNDACCOUNT", fundAccount);
            req.addParam("MONEYTYPE", currencyType);
            if (AppState.protocol2013) {
                req.addParam("FUNDACCOUNT", fundAccount);
                req.addParam("MONEYTYPE", currencyType);
            } else {
                req.addParam("HsString", "\r\nFUNDACCOUNT=" + fundAccount + "\r\nMONEYTYPE=" + currencyType + "\r\n" + "4242575354" + "\r\n");
            }
        } catch (Exception ex) {
            Log.e("error", Log.getStackTraceString(ex));
        }
        return buf;
    }

    /**
     * Action 344, used by mode 2140, sends the amount plus the out and in fund accounts and the
     * currency, either as separate keys or as one HsString block.
     */
    private byte[] buildOutRequest(LinkRequest req) {
        byte[] buf = null;
        if (fetchPassword != null && !fetchPassword.equals("")) {
            bankPassword = fetchPassword;
        } else {
            fetchPassword = bankPassword;
        }
        try {
            req.sendDefault();
            req.addParam("BankVolume", amount);
            if (AppState.protocol2013) {
                req.addParam("OUTFUNDACCOUNT", outBankAccount);
                req.addParam("INFUNDACCOUNT", inAccount);
                req.addParam("MONEYTYPE", currencyType);
            } else {
                req.addParam("HsString", "\r\nOUTFUNDACCOUNT=" + outBankAccount + "\r\nINFUNDACCOUNT=" + inAccount + "\r\nMONEYTYPE=" + currencyType + "\r\n");
            }
        } catch (Exception ex) {
            Log.e("error", Log.getStackTraceString(ex));
        }
        return buf;
    }

    /**
     * Action 196 carries the same fields as 344 with CASHCHECK fixed at 0; in the HsString form,
     * BankVolume also goes inside the block.
     */
    private byte[] buildCashRequest(LinkRequest req) {
        byte[] buf = null;
        if (fetchPassword != null && !fetchPassword.equals("")) {
            bankPassword = fetchPassword;
        } else {
            fetchPassword = bankPassword;
        }
        try {
            req.sendDefault();
            if (AppState.protocol2013) {
                req.addParam("OUTFUNDACCOUNT", outBankAccount);
                req.addParam("INFUNDACCOUNT", inAccount);
                req.addParam("BankVolume", amount);
                req.addParam("CASHCHECK", "0");
                req.addParam("MONEYTYPE", currencyType);
            } else {
                req.addParam("HsString", "\r\nOUTFUNDACCOUNT=" + outBankAccount + "\r\nINFUNDACCOUNT=" + inAccount + "\r\nBankVolume=" + amount +
                        "\r\nCASHCHECK=0" + "\r\nMONEYTYPE=" + currencyType + "\r\n");
            }
        } catch (Exception ex) {
            Log.e("error", Log.getStackTraceString(ex));
        }
        return buf;
    }

    @Override
    public boolean onError(int errorType, int errorNo, int action) {
        // Only when the base class handles the error are the amount and both passwords cleared and
        // an action-0 request posted, which onLinkResult treats as the signal to write the cleared
        // values back. Failures while posting are ignored, and the base result is returned
        // unchanged.
        boolean result = super.onError(errorType, errorNo, action);
        if (result) {
            amount = bankPassword = fetchPassword = "";
            try {
                postLinkRequest(new LinkRequest(0, 0, null));
            } catch (Exception e) {
            }
        }
        return result;
    }

    /** Ends the wait shown for a request. */
    public void resetLoading() {
        // Called from onResponse just before the 500 ms pause on action 194.
        cancelWaiting();
    }
}
