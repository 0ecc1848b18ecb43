/*
 * Runs one form page that transfers money in either direction or requests a balance, for three
 * families of page codes (2130/2131/2133, 4016/4017/4021, 4701/4702/4703), each reading its own
 * tag-prefixed fields. Construction picks bankData, sets the title and builds the view.
 * applyTypeFields and applyTagState then fill the currency and bank spinners from bankData and
 * show or hide the rows 2000 to 5000. Some fields start a pre-query (176, 194 or 406) through
 * pendingTag, and its reply reloads bankData before clearTransferFields reapplies field state. A
 * 1104 event validates and confirms, onActionResult with 23 sends the request, and onResponse
 * handles the reply.
 */
package com.zalravel.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.view.Gravity;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.Bounds;
import com.zalravel.android.simple.base.FormPageLayout;
import com.zalravel.android.simple.base.TextCell;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.LinkedList;

/**
 * One panel class serves all nine page codes. Behaviour differs only through formInfo.code,
 * accountMode, AppState.config.padding and whichever store bankData currently points at. Field
 * tags are built from a family prefix (trade_, traderzrq_, tradefutures_), a direction (bank2sc,
 * sc2bank, bankbalance) and a field name. Most methods branch on these literal tags, so renaming a
 * tag means changing every branch, getter and builder that spells it.
 */
public class BankTransferPanel extends FormPageLayout {
    /**
     * Tag of the field whose pre-query sendPendingRequest should send next. applyTagState sets it
     * just before each call. The 194 and 406 cases of clearTransferFields reset it to empty, after
     * which sendPendingRequest builds nothing; the 176 case leaves it as it was.
     */
    private String pendingTag = "";
    /**
     * Set once in the constructor: 1 when AppState.isCreditAction accepts the page code, otherwise
     * 0.
     */
    private int accountMode = 0;
    /**
     * Only assigned in rebuildView, so it stays null when showTitle is already true at the first
     * build.
     */
    private TextView titleView;
    /**
     * Empty unless the constructor fills it; when non-empty it changes how a 126 reply is handled
     * in onResponse.
     */
    private String httpServer = "";
    /**
     * Lookup store for the currency list, the bank lists per currency, bank codes, currency
     * values, per-key flags and password-row text, all keyed by displayed text. It starts as
     * listSection or detailSection by page code. The 176, 194 and 406 replies replace it with
     * footerSection, listSection or detailSection, so later spinner fills and request builders
     * read whichever store arrived last.
     */
    private KeyValueStore bankData;
    /**
     * Attached to every currency spinner. Both listeners receive this panel in field initializers,
     * which Java runs after super returns and before the constructor body.
     */
    private AdapterView.OnItemSelectedListener currencyListener = new BankTypeSelectListener(this);
    /**
     * Attached to every bank spinner by the *_banktype branches of applyTagState.
     */
    private AdapterView.OnItemSelectedListener bankTypeListener = new BankPwdSelectListener(this);

    /**
     * The order matters here. bankData and accountMode are set before rebuildView, because the
     * spinner branches read bankData and the sc2bank_kequjine branches read accountMode. initTitle
     * must precede rebuildView so that the title view gets the final title.
     */
    public BankTransferPanel(Activity activity, View view, int code, Bounds bounds) {
        super(activity, view, bounds, code, false);
        this.setGravity(Gravity.LEFT);
        this.formInfo.code = code;
        // digitFilter already holds pageRect from its field initializer, which runs before this
        // body, so setDigitFilter adjusts those bounds; for any other padding value they stay as
        // initialized.
        if (AppState.config.padding == 1602) {
            this.digitFilter = this.setDigitFilter(true, this.digitFilter);
        }
        // Codes 2130, 2131 and 2133 start from appContext.listSection, and 4016, 4017 and 4021
        // start from detailSection. The futures codes leave bankData null until a 176 reply sets
        // it. For the first six codes the mode 2 spinner branches read bankData without a null
        // check, so the chosen section is expected to exist before rebuildView.
        switch (this.formInfo.code) {
            case 2130:
            case 2131:
            case 2133:
                if (this.appContext.listSection != null) {
                    this.bankData = this.appContext.listSection;
                }
                break;
            case 4016:
            case 4017:
            case 4021:
                if (this.appContext.detailSection != null) {
                    this.bankData = this.appContext.detailSection;
                }
                break;
        }
        // With 1, the 126 and 128 builders send creditAccount's branch, number, type and password
        // instead of normalAccount's. Under padding 1600 or 1602, the traderzrq_ and tradefutures_
        // sc2bank_kequjine rows are also hidden without a query.
        if (AppState.isCreditAction(this.formInfo.code)) {
            this.accountMode = 1;
        } else {
            this.accountMode = 0;
        }
        // httpServer stays empty unless padding is 3600 and PARAM_INFO_HSSTRING equals the literal
        // shown. A non-empty value sends a 126 reply to showHttpServerPrompt instead of the
        // alert-or-refresh path.
        if (AppState.config.padding == 3600 && "succ2xjt".equals(AppUtil.getParam("PARAM_INFO_HSSTRING", true))) {
            this.httpServer = AppUtil.getParam("PARAM_HTTPServer", true);
        }
        // initTitle sets formInfo.title, which rebuildView then passes to createTitleView, so the
        // two calls cannot be swapped.
        this.initTitle();
        this.rebuildView();
    }

    /**
     * Rebuilds the page from nothing. The constructor calls it once, and refreshPanel calls it
     * after a 1105 event or an error-free reply. Because it ends in applyTypeFields, each rebuild
     * gives the spinners new adapters reset to their first entry, and it may send a pre-query
     * again.
     */
    @Override
    public void rebuildView() {
        this.removeAllViews();
        // The title view is only created while showTitle is false. Otherwise the field keeps its
        // earlier value, which is null until one was created, and that earlier view is added again
        // below.
        if (!AppState.config.showTitle) {
            this.titleView = this.createTitleView(this.formInfo.title);
        }
        if (this.titleView != null)
            this.addView(this.titleView);
        // applyTypeFields runs last because it finds fields with findViewWithTag and findViewById,
        // which only see views attached after removeAllViews emptied the panel.
        ViewUtils.bindPage(this, "", this.formInfo.code, this.appContext);
        ViewUtils.setCommon(this, "commonyes", 3);
        this.applyTypeFields();
    }

    /**
     * A non-empty PARAM_TITLE parameter takes precedence over the built-in titles keyed by page
     * code. A code outside the nine listed keeps whatever getParam returned. The title then
     * reaches buildPage through reloadPanel.
     */
    @Override
    public void initTitle() {
        this.formInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(this.formInfo.title)) {
            switch (this.formInfo.code) {
                case 2130:
                    this.formInfo.title = "资金转入";
                    break;

                case 2131:
                    this.formInfo.title = "资金转出";
                    break;

                case 2133:
                    this.formInfo.title = "银行余额";
                    break;

                case 4016:
                    this.formInfo.title = "资金转入";
                    break;

                case 4017:
                    this.formInfo.title = "资金转出";
                    break;

                case 4021:
                    this.formInfo.title = "银行余额";
                    break;

                case 4701:
                    this.formInfo.title = "银转期";
                    break;

                case 4702:
                    this.formInfo.title = "期转银";
                    break;

                case 4703:
                    this.formInfo.title = "银行余额";
                    break;
            }
        }
        this.reloadPanel();
    }

    /**
     * Hands the current title and two empty strings to buildPage, which passes them on to
     * showMessage.
     */
    public void reloadPanel() {
        this.buildPage(this.formInfo.title, "", "");
    }

    /**
     * Each send method creates a LinkRequest for one action with this panel as owner, marks the
     * panel as waiting and sends it as non-local, so onRequestFinished shows the server message.
     * Unlike sendPendingRequest, these methods do not check waitingForResult first. Action 126
     * serves both 21xx transfer pages, because buildTradeTransferRequest takes the direction from
     * formInfo.code, not from the request.
     */
    public void sendBank2scRequest() {
        LinkRequest request = new LinkRequest(126, 1, this);
        this.waitingForResult = true;
        request.isLocal = false;
        request.onSendDone();
    }

    /**
     * Same action 126 as the method above; only formInfo.code 2131 makes the builder send
     * BankDirection 1 and the trade_sc2bank_ fields.
     */
    public void sendSc2bankRequest() {
        LinkRequest request = new LinkRequest(126, 1, this);
        this.waitingForResult = true;
        request.isLocal = false;
        request.onSendDone();
    }

    /**
     * Action 128 reaches buildTradeBankbalanceRequest, which sends no amount and no direction.
     */
    public void sendBankbalanceRequest() {
        LinkRequest request = new LinkRequest(128, 1, this);
        this.waitingForResult = true;
        request.isLocal = false;
        request.onSendDone();
    }

    /**
     * Pages 4016 and 4017 share action 425 with a fourth argument of 1, and
     * buildZrqTransferRequest picks the direction and tag prefix from formInfo.code.
     */
    public void sendZrqBank2scRequest() {
        LinkRequest request = new LinkRequest(425, 1, this, 1);
        this.waitingForResult = true;
        request.isLocal = false;
        request.onSendDone();
    }

    /**
     * Futures transfers in both directions use action 367: direction 0 for page 4701 and 1 for
     * 4702.
     */
    public void sendFuturesBank2scRequest() {
        LinkRequest request = new LinkRequest(367, 1, this, 1);
        this.waitingForResult = true;
        request.isLocal = false;
        request.onSendDone();
    }

    public void sendZrqSc2bankRequest() {
        LinkRequest request = new LinkRequest(425, 1, this, 1);
        this.waitingForResult = true;
        request.isLocal = false;
        request.onSendDone();
    }

    public void sendFuturesSc2bankRequest() {
        LinkRequest request = new LinkRequest(367, 1, this, 1);
        this.waitingForResult = true;
        request.isLocal = false;
        request.onSendDone();
    }

    /**
     * Action 427 reaches buildZrqBankbalanceRequest, which sends the credit account number with
     * the balance fields.
     */
    public void sendZrqBankbalanceRequest() {
        LinkRequest request = new LinkRequest(427, 1, this, 1);
        this.waitingForResult = true;
        request.isLocal = false;
        request.onSendDone();
    }

    /**
     * Action 369 reaches buildFuturesBankbalanceRequest, which sends no account parameter.
     */
    public void sendFuturesBankbalanceRequest() {
        LinkRequest request = new LinkRequest(369, 1, this, 1);
        this.waitingForResult = true;
        request.isLocal = false;
        request.onSendDone();
    }

    /**
     * Sends the pre-query named by pendingTag only when no request is awaited. A call made while
     * waitingForResult is true is dropped, not queued. sync becomes isLocal, and applyTagState
     * always passes false, so the pre-query's message is shown by onRequestFinished.
     */
    @Override
    public void sendPendingRequest(boolean sync) {
        if (!this.waitingForResult) {
            this.waitingForResult = true;
            LinkRequest request = null;
            // Tags map to requests as follows. trade_sc2bank_kequjine sends action 194.
            // traderzrq_sc2bank_kequjine sends 406 with argument 1, and
            // tradefutures_sc2bank_kequjine sends 406 with 2. Each of the three futures
            // currency-type tags sends 176 with 2. Any other tag, including the empty string left
            // after a 194 or 406 reply, builds no request.
            if (!this.pendingTag.equals("trade_sc2bank_kequjine")) {
                if (!this.pendingTag.equals("traderzrq_sc2bank_kequjine")) {
                    if (!this.pendingTag.equals("tradefutures_sc2bank_kequjine")) {
                        if (this.pendingTag.equals("tradefutures_bank2sc_currencytype")) {
                            request = new LinkRequest(176, 1, this, 2);
                        } else if (this.pendingTag.equals("tradefutures_sc2bank_currencytype")) {
                            request = new LinkRequest(176, 1, this, 2);
                        } else if (this.pendingTag.equals("tradefutures_bankbalance_currencytype")) {
                            request = new LinkRequest(176, 1, this, 2);
                        }
                    } else {
                        request = new LinkRequest(406, 1, this, 2);
                    }
                } else {
                    request = new LinkRequest(406, 1, this, 1);
                }
            } else {
                request = new LinkRequest(194, 1, this);
            }
            if (request != null) {
                request.isLocal = sync;
                request.onSendDone();
            }
        }
    }

    /**
     * Updates fields by the finished request's action. After a transfer or balance request of the
     * trade_ or traderzrq_ families, it blanks the amount and both password fields. After a
     * pre-query, it reapplies state to the fields that depend on the data just loaded.
     * findViewWithTag returns null for tags not on the current page and applyTagState skips null
     * views, so only the current page's fields change.
     */
    @Override
    public void clearTransferFields(LinkRequest linkRequest) {
        switch (linkRequest.action) {
            // Actions 367 and 369 match no case, so after a futures request the futures amount and
            // password fields keep what was typed.
            case 126:
            case 128:
            case 425:
            case 427:
                ViewUtils.setText(this, "trade_bank2sc_transfermoney", "");
                ViewUtils.setText(this, "trade_bank2sc_bankpwd", "");
                ViewUtils.setText(this, "trade_bank2sc_zjpwd", "");
                ViewUtils.setText(this, "trade_sc2bank_transfermoney", "");
                ViewUtils.setText(this, "trade_sc2bank_bankpwd", "");
                ViewUtils.setText(this, "trade_sc2bank_zjpwd", "");
                ViewUtils.setText(this, "trade_bankbalance_transfermoney", "");
                ViewUtils.setText(this, "trade_bankbalance_bankpwd", "");
                ViewUtils.setText(this, "trade_bankbalance_zjpwd", "");
                ViewUtils.setText(this, "traderzrq_bank2sc_transfermoney", "");
                ViewUtils.setText(this, "traderzrq_bank2sc_bankpwd", "");
                ViewUtils.setText(this, "traderzrq_bank2sc_zjpwd", "");
                ViewUtils.setText(this, "traderzrq_sc2bank_transfermoney", "");
                ViewUtils.setText(this, "traderzrq_sc2bank_bankpwd", "");
                ViewUtils.setText(this, "traderzrq_sc2bank_zjpwd", "");
                ViewUtils.setText(this, "traderzrq_bankbalance_transfermoney", "");
                ViewUtils.setText(this, "traderzrq_bankbalance_bankpwd", "");
                ViewUtils.setText(this, "traderzrq_bankbalance_zjpwd", "");
                break;

            // Runs once a 176 reply has pointed bankData at footerSection. The currency spinner is
            // filled before the bank spinner, whose list is getGroup(getCurrencyType()). Both come
            // before the password rows, whose visibility is decided by the currency-plus-bank key.
            // On page 4702 the first call may send the 406 query.
            case 176:
                switch (this.formInfo.code) {
                    case 4701:
                        this.applyTagState(this.findViewWithTag("tradefutures_bank2sc_kequjine"), 1, "");

                        this.applyTagState(this.findViewWithTag("tradefutures_bank2sc_currencytype"), 2, "");

                        this.applyTagState(this.findViewWithTag("tradefutures_bank2sc_banktype"), 2, "");

                        this.applyTagState(this.findViewWithTag("tradefutures_bank2sc_bankpwd"), 1, "");

                        this.applyTagState(this.findViewWithTag("tradefutures_bank2sc_zjpwd"), 1, "");
                        break;

                    case 4702:
                        this.applyTagState(this.findViewWithTag("tradefutures_sc2bank_kequjine"), 1, "");

                        this.applyTagState(this.findViewWithTag("tradefutures_sc2bank_currencytype"), 2, "");

                        this.applyTagState(this.findViewWithTag("tradefutures_sc2bank_banktype"), 2, "");

                        this.applyTagState(this.findViewWithTag("tradefutures_sc2bank_bankpwd"), 1, "");

                        this.applyTagState(this.findViewWithTag("tradefutures_sc2bank_zjpwd"), 1, "");
                        break;

                    case 4703:
                        this.applyTagState(this.findViewWithTag("tradefutures_bankbalance_kequjine"), 1, "");

                        this.applyTagState(this.findViewWithTag("tradefutures_bankbalance_currencytype"), 2, "");

                        this.applyTagState(this.findViewWithTag("tradefutures_bankbalance_banktype"), 2, "");

                        this.applyTagState(this.findViewWithTag("tradefutures_bankbalance_bankpwd"), 1, "");

                        this.applyTagState(this.findViewWithTag("tradefutures_bankbalance_zjpwd"), 1, "");
                        break;
                }
                break;

            // Clearing pendingTag stops sendPendingRequest from building the 194 query again. Of
            // these three tags, only trade_sc2bank_kequjine uses mode 2, where it writes the flag
            // stored for the selected currency and bank. The other two branches hide row 2000
            // whatever the mode.
            case 194:
                this.pendingTag = "";
                this.applyTagState(this.findViewWithTag("trade_bank2sc_kequjine"), 2, "");
                this.applyTagState(this.findViewWithTag("trade_sc2bank_kequjine"), 2, "");
                this.applyTagState(this.findViewWithTag("trade_bankbalance_kequjine"), 2, "");
                break;

            // Same as the 194 case for the traderzrq_ fields, run after loadKyIndexGrid has stored
            // its flag in detailSection and made it bankData.
            case 406:
                this.pendingTag = "";
                this.applyTagState(this.findViewWithTag("traderzrq_bank2sc_kequjine"), 2, "");
                this.applyTagState(this.findViewWithTag("traderzrq_sc2bank_kequjine"), 2, "");
                this.applyTagState(this.findViewWithTag("traderzrq_bankbalance_kequjine"), 2, "");
                break;
        }
    }

    /**
     * Only i2 equal to 23 does anything. i is matched against the nine page codes, the same values
     * showConfirmDialog passes as the alert id, and each code sends its own page's transfer or
     * balance request. Any other i or i2 is ignored.
     */
    @Override
    public void onActionResult(int i, int i2, String str) {
        if (i2 == 23) {
            switch (i) {
                case 4016:
                    this.sendZrqBank2scRequest();
                    return;

                case 4017:
                    this.sendZrqSc2bankRequest();
                    return;

                case 4021:
                    this.sendZrqBankbalanceRequest();
                    return;

                case 4701:
                    this.sendFuturesBank2scRequest();
                    return;

                case 4702:
                    this.sendFuturesSc2bankRequest();
                    return;

                case 4703:
                    this.sendFuturesBankbalanceRequest();
                    return;

                case 2130:
                    this.sendBank2scRequest();
                    return;

                case 2131:
                    this.sendSc2bankRequest();
                    return;

                case 2133:
                    this.sendBankbalanceRequest();
                    return;
            }
        }
    }

    /**
     * textCell.textSize carries the event code here. 1104 runs validation and the confirmation
     * alert, 1105 rebuilds the page, and any other value goes to FormPageLayout.onEvent.
     */
    @Override
    public void onEvent(TextCell textCell) {
        switch (textCell.textSize) {
            case 1104:
                this.showConfirmDialog();
                break;
            case 1105:
                this.refreshPanel();
                break;
            default:
                super.onEvent(textCell);
                break;
        }
    }

    /**
     * Dispatches on request.action to the builder for that request. Every builder shown returns
     * null, so this method returns null for listed and unlisted actions alike. The builders act on
     * the request itself through sendDefault and putParam.
     */
    @Override
    public byte[] buildRequestBody(LinkRequest request) {
        byte[] bArr = null;
        switch (request.action) {
            case 126:
                bArr = this.buildTradeTransferRequest(request);
                break;
            case 128:
                bArr = this.buildTradeBankbalanceRequest(request);
                break;
            case 176:
                bArr = this.buildPagingRequest(request);
                break;
            case 194:
                bArr = this.buildFundQueryRequest(request);
                break;
            case 367:
                bArr = this.buildFuturesTransferRequest(request);
                break;
            case 369:
                bArr = this.buildFuturesBankbalanceRequest(request);
                break;
            case 406:
                bArr = this.buildAccountPazingRequest(request);
                break;
            case 425:
                bArr = this.buildZrqTransferRequest(request);
                break;
            case 427:
                bArr = this.buildZrqBankbalanceRequest(request);
                break;
        }
        return bArr;
    }

    /**
     * Builds the confirmation text for page 4702, or returns an empty string after showing alert
     * 941 for the first problem found. Checks run in a fixed order: currency, bank, amount, then
     * passwords. For title T, currency C, bank B and amount 100, the text is "T:", then the
     * currency, bank and amount lines showing C, B and 100, each line ending in CRLF. The other
     * transfer confirm builders follow this pattern with their own tag prefixes.
     */
    public String buildFuturesSc2bankConfirm() {
        String str = this.formInfo.title + ":\r\n";
        String currencyType = ViewUtils.getText(this, "tradefutures_sc2bank_currencytype");
        if (AppUtil.isEmpty(currencyType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择币种", 3);
            return "";
        }
        String confirmText = str + "转账币种：" + currencyType + "\r\n";
        String bankType = ViewUtils.getText(this, "tradefutures_sc2bank_banktype");
        if (AppUtil.isEmpty(bankType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择银行", 3);
            return "";
        }
        confirmText = confirmText + "转账银行：" + bankType + "\r\n";
        String format = ViewUtils.getText(this, "tradefutures_sc2bank_transfermoney");
        // parseDouble falls back to 0.0, so unparsable text gets the same wrong-amount alert as 0
        // or a negative value. Because the empty test comes first in the chain, an empty field
        // gets the enter-amount alert instead.
        double parseDouble = AppUtil.parseDouble(format, 0.0);
        if (AppUtil.isEmpty(format)) {
            this.showAlert(941, this.appContext.dialogTitle, "请输入转账金额", 3);
            return "";
        } else if (parseDouble <= 0.0) {
            this.showAlert(941, this.appContext.dialogTitle, "您输入的金额有误", 3);
            return "";
        } else {
            confirmText = confirmText + "转账金额：" + format + "\r\n";
            // Passwords are enforced only when isSpecialAccount is true, and only for rows
            // applyTagState left visible. Visibility 0 is View.VISIBLE. The bank password is
            // checked first; the fund password is checked only when row 4000 is hidden or its
            // field is filled. Any failure clears the text, so showConfirmDialog shows nothing
            // more.
            if (this.isSpecialAccount()) {
                if ((this.findViewById(4000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "tradefutures_sc2bank_bankpwd"))) {
                    this.showAlert(941, this.appContext.dialogTitle, "请输入银行密码", 3);
                    confirmText = "";
                } else if ((this.findViewById(5000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "tradefutures_sc2bank_zjpwd"))) {
                    this.showAlert(941, this.appContext.dialogTitle, "请输入资金密码", 3);
                    confirmText = "";
                }
            }
        }
        return confirmText;
    }

    /**
     * Balance version for page 4703. It has no amount line and applies the same password rules,
     * returning early instead of clearing the text.
     */
    public String buildFuturesBankbalanceConfirm() {
        String str = this.formInfo.title + ":\r\n";
        String currencyType = ViewUtils.getText(this, "tradefutures_bankbalance_currencytype");
        if (AppUtil.isEmpty(currencyType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择币种", 3);
            return "";
        }
        String confirmText = str + "转账币种：" + currencyType + "\r\n";
        String bankType = ViewUtils.getText(this, "tradefutures_bankbalance_banktype");
        if (AppUtil.isEmpty(bankType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择银行", 3);
            return "";
        }
        confirmText = confirmText + "转账银行：" + bankType + "\r\n";
        if (this.isSpecialAccount()) {
            if ((this.findViewById(4000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "tradefutures_bankbalance_bankpwd"))) {
                this.showAlert(941, this.appContext.dialogTitle, "请输入银行密码", 3);
                return "";
            }
            str = confirmText;
            if (this.findViewById(5000).getVisibility() == 0) {
                if (AppUtil.isEmpty(ViewUtils.getText(this, "tradefutures_bankbalance_zjpwd"))) {
                    this.showAlert(941, this.appContext.dialogTitle, "请输入资金密码", 3);
                    return "";
                }
            }
            return str;
        }
        return confirmText;
    }

    /**
     * Page 4021 version. After the currency and bank checks, the password rules are applied by
     * validateZrqBankbalancePwd, which returns the passed text or an empty string.
     */
    public String buildZrqBankbalanceConfirm() {
        String str = this.formInfo.title + ":\r\n";
        String currencyType = ViewUtils.getText(this, "traderzrq_bankbalance_currencytype");
        if (AppUtil.isEmpty(currencyType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择币种", 3);
            return "";
        }
        String confirmText = str + "转账币种：" + currencyType + "\r\n";
        String bankType = ViewUtils.getText(this, "traderzrq_bankbalance_banktype");
        if (!AppUtil.isEmpty(bankType)) {
            return this.validateZrqBankbalancePwd(confirmText + "转账银行：" + bankType + "\r\n");
        }
        this.showAlert(941, this.appContext.dialogTitle, "请选择银行", 3);
        return "";
    }

    /**
     * Page 2131 version of the transfer pattern, reading the trade_sc2bank_ tags; its result must
     * be non-empty for showConfirmDialog to open the confirmation.
     */
    public String buildSc2bankConfirm() {
        String str = this.formInfo.title + ":\r\n";
        String currencyType = ViewUtils.getText(this, "trade_sc2bank_currencytype");
        if (AppUtil.isEmpty(currencyType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择币种", 3);
            return "";
        }
        String confirmText = str + "转账币种：" + currencyType + "\r\n";
        String bankType = ViewUtils.getText(this, "trade_sc2bank_banktype");
        if (AppUtil.isEmpty(bankType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择银行", 3);
            return "";
        }
        confirmText = confirmText + "转账银行：" + bankType + "\r\n";
        String format = ViewUtils.getText(this, "trade_sc2bank_transfermoney");
        double parseDouble = AppUtil.parseDouble(format, 0.0);
        if (AppUtil.isEmpty(format)) {
            this.showAlert(941, this.appContext.dialogTitle, "请输入转账金额", 3);
            return "";
        } else if (parseDouble <= 0.0) {
            this.showAlert(941, this.appContext.dialogTitle, "您输入的金额有误", 3);
            return "";
        } else {
            confirmText = confirmText + "转账金额：" + format + "\r\n";
            if (this.isSpecialAccount()) {
                if ((this.findViewById(4000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "trade_sc2bank_bankpwd"))) {
                    this.showAlert(941, this.appContext.dialogTitle, "请输入银行密码", 3);
                    confirmText = "";
                } else if ((this.findViewById(5000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "trade_sc2bank_zjpwd"))) {
                    this.showAlert(941, this.appContext.dialogTitle, "请输入资金密码", 3);
                    confirmText = "";
                }
            }
        }
        return confirmText;
    }

    /**
     * Page 4017 version. Once the amount passes, validateZrqSc2bankPwd supplies the result.
     */
    public String buildZrqSc2bankConfirm() {
        String str = this.formInfo.title + ":\r\n";
        String currencyType = ViewUtils.getText(this, "traderzrq_sc2bank_currencytype");
        if (AppUtil.isEmpty(currencyType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择币种", 3);
            return "";
        }
        String confirmText = str + "转账币种：" + currencyType + "\r\n";
        String bankType = ViewUtils.getText(this, "traderzrq_sc2bank_banktype");
        if (AppUtil.isEmpty(bankType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择银行", 3);
            return "";
        }
        confirmText = confirmText + "转账银行：" + bankType + "\r\n";
        String format = ViewUtils.getText(this, "traderzrq_sc2bank_transfermoney");
        double parseDouble = AppUtil.parseDouble(format, 0.0);
        if (AppUtil.isEmpty(format)) {
            this.showAlert(941, this.appContext.dialogTitle, "请输入转账金额", 3);
            return "";
        } else if (parseDouble <= 0.0) {
            this.showAlert(941, this.appContext.dialogTitle, "您输入的金额有误", 3);
            return "";
        } else {
            return this.validateZrqSc2bankPwd(confirmText + "转账金额：" + format + "\r\n");
        }
    }

    /**
     * Page 4016 version. Once the amount passes, validateZrqBank2scPwd supplies the result.
     */
    public String buildZrqBank2scConfirm() {
        String str = this.formInfo.title + ":\r\n";
        String currencyType = ViewUtils.getText(this, "traderzrq_bank2sc_currencytype");
        if (AppUtil.isEmpty(currencyType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择币种", 3);
            return "";
        }
        String confirmText = str + "转账币种：" + currencyType + "\r\n";
        String bankType = ViewUtils.getText(this, "traderzrq_bank2sc_banktype");
        if (AppUtil.isEmpty(bankType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择银行", 3);
            return "";
        }
        confirmText = confirmText + "转账银行：" + bankType + "\r\n";
        String format = ViewUtils.getText(this, "traderzrq_bank2sc_transfermoney");
        double parseDouble = AppUtil.parseDouble(format, 0.0);
        if (AppUtil.isEmpty(format)) {
            this.showAlert(941, this.appContext.dialogTitle, "请输入转账金额", 3);
            return "";
        } else if (parseDouble <= 0.0) {
            this.showAlert(941, this.appContext.dialogTitle, "您输入的金额有误", 3);
            return "";
        } else {
            return this.validateZrqBank2scPwd(confirmText + "转账金额：" + format + "\r\n");
        }
    }

    /**
     * Page 2133 version: currency and bank only, then validateBankbalancePwd.
     */
    public String buildBankbalanceConfirm() {
        String str = this.formInfo.title + ":\r\n";
        String currencyType = ViewUtils.getText(this, "trade_bankbalance_currencytype");
        if (AppUtil.isEmpty(currencyType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择币种", 3);
            return "";
        }
        String confirmText = str + "转账币种：" + currencyType + "\r\n";
        String bankType = ViewUtils.getText(this, "trade_bankbalance_banktype");
        if (!AppUtil.isEmpty(bankType)) {
            return (this.validateBankbalancePwd(confirmText + "转账银行：" + bankType + "\r\n"));
        }
        this.showAlert(941, this.appContext.dialogTitle, "请选择银行", 3);
        return "";
    }

    /**
     * Page 2130 version of the transfer pattern, reading the trade_bank2sc_ tags.
     */
    public String buildBank2scConfirm() {
        String str = this.formInfo.title + ":\r\n";
        String currencyType = ViewUtils.getText(this, "trade_bank2sc_currencytype");
        if (AppUtil.isEmpty(currencyType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择币种", 3);
            return "";
        }
        String confirmText = str + "转账币种：" + currencyType + "\r\n";
        String bankType = ViewUtils.getText(this, "trade_bank2sc_banktype");
        if (AppUtil.isEmpty(bankType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择银行", 3);
            return "";
        }
        confirmText = confirmText + "转账银行：" + bankType + "\r\n";
        String format = ViewUtils.getText(this, "trade_bank2sc_transfermoney");
        double parseDouble = AppUtil.parseDouble(format, 0.0);
        if (AppUtil.isEmpty(format)) {
            this.showAlert(941, this.appContext.dialogTitle, "请输入转账金额", 3);
            return "";
        } else if (parseDouble <= 0.0) {
            this.showAlert(941, this.appContext.dialogTitle, "您输入的金额有误", 3);
            return "";
        } else {
            confirmText = confirmText + "转账金额：" + format + "\r\n";
            if (this.isSpecialAccount()) {
                if ((this.findViewById(4000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "trade_bank2sc_bankpwd"))) {
                    this.showAlert(941, this.appContext.dialogTitle, "请输入银行密码", 3);
                    confirmText = "";
                } else if ((this.findViewById(5000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "trade_bank2sc_zjpwd"))) {
                    this.showAlert(941, this.appContext.dialogTitle, "请输入资金密码", 3);
                    confirmText = "";
                }
            }
        }
        return confirmText;
    }

    /**
     * Page 4701 version of the transfer pattern, reading the tradefutures_bank2sc_ tags.
     */
    public String buildFuturesBank2scConfirm() {
        String str = this.formInfo.title + ":\r\n";
        String currencyType = ViewUtils.getText(this, "tradefutures_bank2sc_currencytype");
        if (AppUtil.isEmpty(currencyType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择币种", 3);
            return "";
        }
        String confirmText = str + "转账币种：" + currencyType + "\r\n";
        String bankType = ViewUtils.getText(this, "tradefutures_bank2sc_banktype");
        if (AppUtil.isEmpty(bankType)) {
            this.showAlert(941, this.appContext.dialogTitle, "请选择银行", 3);
            return "";
        }
        confirmText = confirmText + "转账银行：" + bankType + "\r\n";
        String format = ViewUtils.getText(this, "tradefutures_bank2sc_transfermoney");
        double parseDouble = AppUtil.parseDouble(format, 0.0);
        if (AppUtil.isEmpty(format)) {
            this.showAlert(941, this.appContext.dialogTitle, "请输入转账金额", 3);
            return "";
        } else if (parseDouble <= 0.0) {
            this.showAlert(941, this.appContext.dialogTitle, "您输入的金额有误", 3);
            return "";
        } else {
            confirmText = confirmText + "转账金额：" + format + "\r\n";
            if (this.isSpecialAccount()) {
                if ((this.findViewById(4000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "tradefutures_bank2sc_bankpwd"))) {
                    this.showAlert(941, this.appContext.dialogTitle, "请输入银行密码", 3);
                    confirmText = "";
                } else if ((this.findViewById(5000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "tradefutures_bank2sc_zjpwd"))) {
                    this.showAlert(941, this.appContext.dialogTitle, "请输入资金密码", 3);
                    confirmText = "";
                }
            }
        }
        return confirmText;
    }

    /**
     * Fills the 406 pre-query with the credit account number and a window of at most 100 rows from
     * position 0. An exception from sendDefault, putParam or a null creditAccount is logged, and
     * the request keeps whatever parameters were already set.
     */
    private byte[] buildAccountPazingRequest(LinkRequest request) {
        try {
            request.sendDefault();
            request.putParam("account", AppState.creditAccount.accountNo);
            request.putParam("StartPos", "0");
            request.putParam("MaxCount", "100");
        } catch (Exception exception) {
            Logger.log("error", Logger.stackTrace(exception));
        }
        return null;
    }

    /**
     * Fills the 176 pre-query with only the 100-row window from position 0; the futures currency
     * and bank lists are later built from its reply.
     */
    private byte[] buildPagingRequest(LinkRequest request) {
        try {
            request.sendDefault();
            request.putParam("StartPos", "0");
            request.putParam("MaxCount", "100");
        } catch (Exception exception) {
            Logger.log("error", Logger.stackTrace(exception));
        }
        return null;
    }

    /**
     * Fills action 425 for pages 4016 and 4017, always using the credit account. Any other page
     * code leaves the direction, passwords and amount empty.
     */
    private byte[] buildZrqTransferRequest(LinkRequest request) {
        String bankIndex = "";
        String passwords = "";
        String bankPwd = "";
        String direction = "";
        String money = "";
        String currencyType = "";

        // With currency C and bank B selected, BankIndent is bankData.getCode(B) and MONEYTYPE is
        // bankData.getValue(C). When bankData is null, both are sent empty.
        if (bankData != null) {
            bankIndex = bankData.getCode(getBankType());
            currencyType = bankData.getValue(getCurrencyType());
        }

        // BankDirection is 0 for page 4016 and 1 for 4017, matching the traderzrq_bank2sc_ and
        // traderzrq_sc2bank_ fields read in each case.
        switch (formInfo.code) {
            case 4016:
                direction = "0";
                passwords = ViewUtils.getText(this, "traderzrq_bank2sc_zjpwd");
                bankPwd = ViewUtils.getText(this, "traderzrq_bank2sc_bankpwd");
                money = ViewUtils.getText(this, "traderzrq_bank2sc_transfermoney");
                break;
            case 4017:
                direction = "1";
                passwords = ViewUtils.getText(this, "traderzrq_sc2bank_zjpwd");
                bankPwd = ViewUtils.getText(this, "traderzrq_sc2bank_bankpwd");
                money = ViewUtils.getText(this, "traderzrq_sc2bank_transfermoney");
                break;
        }
        try {
            request.sendDefault();

            request.putParam("account", AppState.creditAccount.accountNo);
            request.putParam("FetchPassword", passwords);
            request.putParam("BankPassword", bankPwd);

            request.putParam("BankIndent", bankIndex);
            request.putParam("BankDirection", direction);
            request.putParam("BankVolume", money);
            request.putParam("MONEYTYPE", currencyType);
        }
        catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Fills action 367 for pages 4701 and 4702. Unlike the 425 builder, it sends no account and
     * names its parameters FETCHPASSWORD, BANKPASSWORD and money_type. After a 176 reply bankData
     * is footerSection, where getCode maps a grid row's column 1 to its column 0 and getValue maps
     * column 3 to column 2.
     */
    private byte[] buildFuturesTransferRequest(LinkRequest request) {
        String bankIndex = "";
        String passwords = "";
        String bankPwd = "";
        String direction = "";
        String money = "";
        String currencyType = "";

        // Lookups come from getBankType and getCurrencyType, which also read the tradefutures_ tags.
        if (bankData != null) {
            bankIndex = bankData.getCode(getBankType());
            currencyType = bankData.getValue(getCurrencyType());
        }

        switch (formInfo.code) {
            case 4701:
                bankPwd = ViewUtils.getText(this, "tradefutures_bank2sc_bankpwd");
                passwords = ViewUtils.getText(this, "tradefutures_bank2sc_zjpwd");
                direction = "0";
                money = ViewUtils.getText(this, "tradefutures_bank2sc_transfermoney");
                break;
            case 4702:
                bankPwd = ViewUtils.getText(this, "tradefutures_sc2bank_bankpwd");
                passwords = ViewUtils.getText(this, "tradefutures_sc2bank_zjpwd");
                direction = "1";
                money = ViewUtils.getText(this, "tradefutures_sc2bank_transfermoney");
                break;
        }

        try {
            request.sendDefault();

            request.putParam("BankIndent", bankIndex);
            request.putParam("BankDirection", direction);
            request.putParam("BankVolume", money);
            request.putParam("FETCHPASSWORD", passwords);
            request.putParam("BANKPASSWORD", bankPwd);
            request.putParam("money_type", currencyType);
        }
        catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Fills action 427 from the credit account. The password fields are read only inside the
     * bankData check, so with bankData null the request carries empty passwords as well as empty
     * bank and currency values.
     */
    private byte[] buildZrqBankbalanceRequest(LinkRequest request) {
        String passwords = "";
        String bankPwd = "";
        String bankIndex = "";
        String currencyType = "";

        if (bankData != null) {
            passwords = ViewUtils.getText(this, "traderzrq_bankbalance_zjpwd");
            bankPwd = ViewUtils.getText(this, "traderzrq_bankbalance_bankpwd");
            bankIndex = bankData.getCode(getBankType());
            currencyType = bankData.getValue(getCurrencyType());
        }

        try {
            request.sendDefault();

            request.putParam("account", AppState.creditAccount.accountNo);
            request.putParam("FetchPassword", passwords);
            request.putParam("BankPassword", bankPwd);

            request.putParam("BankIndent", bankIndex);
            request.putParam("MoneyType", currencyType);
        }
        catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Action 369 version for page 4703, without an account parameter. As with the 427 builder,
     * everything is sent empty when bankData is null.
     */
    private byte[] buildFuturesBankbalanceRequest(LinkRequest request) {
        String passwords = "";
        String bankPwd = "";
        String bankIndex = "";
        String currencyType = "";

        if (bankData != null) {
            bankIndex = bankData.getCode(getBankType());
            currencyType = bankData.getValue(getCurrencyType());
            bankPwd = ViewUtils.getText(this, "tradefutures_bankbalance_bankpwd");
            passwords = ViewUtils.getText(this, "tradefutures_bankbalance_zjpwd");
        }

        try {
            request.sendDefault();

            request.putParam("BankIndent", bankIndex);
            request.putParam("BankPassword", bankPwd);
            request.putParam("FetchPassword", passwords);
            request.putParam("MONEYTYPE", currencyType);
        }
        catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Fills action 128 for page 2133. accountMode picks whether normalAccount or creditAccount
     * supplies the branch code, number, type and password.
     */
    private byte[] buildTradeBankbalanceRequest(LinkRequest request) {
        String orgID = "";
        String account = "";
        String accountType = "";
        String password = "";
        String passWords = "";
        String bankPwd = "";
        String bankIndex = "";
        String currencyType = "";
        switch (accountMode) {
            case 0:
                orgID = AppState.normalAccount.branchCode;
                account = AppState.normalAccount.accountNo;
                accountType = AppState.normalAccount.accountType;
                password = AppState.normalAccount.password;
                break;
            case 1:
                orgID = AppState.creditAccount.branchCode;
                account = AppState.creditAccount.accountNo;
                accountType = AppState.creditAccount.accountType;
                password = AppState.creditAccount.password;
                break;
        }
        if (bankData != null) {
            bankIndex = bankData.getCode(getBankType());
            currencyType = bankData.getValue(getCurrencyType());
            bankPwd = ViewUtils.getText(this, "trade_bankbalance_bankpwd");
            passWords = ViewUtils.getText(this, "trade_bankbalance_zjpwd");
        }
        try {
            request.sendDefault();
            request.putParam("YybCode", orgID);
            request.putParam("account", account);
            request.putParam("accounttype", accountType);
            request.putParam("password", password);
            request.putParam("BankIndent", bankIndex);
            request.putParam("BankPassword", bankPwd);
            request.putParam("FetchPassword", passWords);
            request.putParam("MONEYTYPE", currencyType);
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Fills action 126 for pages 2130 and 2131 with the same account choice as the balance
     * builder, adding direction and amount by page code. Page 2130 sends direction 0 with the
     * trade_bank2sc_ fields; page 2131 sends direction 1 with the trade_sc2bank_ fields.
     */
    private byte[] buildTradeTransferRequest(LinkRequest request) {
        String orgID = "";
        String account = "";
        String accountType = "";
        String password = "";
        String passwords = "";
        String bankPwd = "";
        String bankIndex = "";
        String direction = "";
        String money = "";
        String currencyType = "";
        switch (accountMode) {
            case 0:
                orgID = AppState.normalAccount.branchCode;
                account = AppState.normalAccount.accountNo;
                accountType = AppState.normalAccount.accountType;
                password = AppState.normalAccount.password;
                break;
            case 1:
                orgID = AppState.creditAccount.branchCode;
                account = AppState.creditAccount.accountNo;
                accountType = AppState.creditAccount.accountType;
                password = AppState.creditAccount.password;
                break;
        }
        if (bankData != null) {
            bankIndex = bankData.getCode(getBankType());
            currencyType = bankData.getValue(getCurrencyType());
        }

        switch (formInfo.code) {
            case 2130:
                bankPwd = ViewUtils.getText(this, "trade_bank2sc_bankpwd");

                passwords = ViewUtils.getText(this, "trade_bank2sc_zjpwd");

                direction = "0";
                money = ViewUtils.getText(this, "trade_bank2sc_transfermoney");
                break;

            case 2131:
                bankPwd = ViewUtils.getText(this, "trade_sc2bank_bankpwd");

                passwords = ViewUtils.getText(this, "trade_sc2bank_zjpwd");
                direction = "1";
                money = ViewUtils.getText(this, "trade_sc2bank_transfermoney");
                break;
        }

        try {
            request.sendDefault();

            request.putParam("YybCode", orgID);
            request.putParam("account", account);
            request.putParam("accounttype", accountType);
            request.putParam("password", password);

            request.putParam("BankIndent", bankIndex);
            request.putParam("BankPassword", bankPwd);
            request.putParam("FetchPassword", passwords);

            request.putParam("BankDirection", direction);

            request.putParam("MONEYTYPE", currencyType);

            request.putParam("BankVolume", money);
        }
        catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }

        return null;
    }

    /**
     * Fills the 194 pre-query. With useFieldParams, the fund account (empty) and MONEYTYPE 0 go as
     * separate parameters. Otherwise one Hsstring parameter carries empty FUNDACCOUNT, MONEYTYPE
     * and Direction entries as key= lines, starting with CRLF and with CRLF after each. Failures
     * here are logged through android.util.Log rather than Logger.
     */
    public byte[] buildFundQueryRequest(LinkRequest request) {
        try {
            request.sendDefault();
            request.putParam("StartPos", "0");
            request.putParam("MaxCount", "100");
            if (AppState.useFieldParams) {
                request.putParam("FUNDACCOUNT", "");
                request.putParam("MONEYTYPE", "0");
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("\r\nFUNDACCOUNT=\r\nMONEYTYPE=\r\nDirection=\r\n");
                request.putParam("Hsstring", stringBuilder.toString());
            }
        } catch (Exception exception) {
            android.util.Log.e("error", android.util.Log.getStackTraceString(exception));
        }
        return null;
    }

    /**
     * Sets up the current page's fields. For the six trade_ and traderzrq_ codes the order is the
     * kequjine row, currency spinner, bank spinner, bank password, then fund password. The bank
     * list needs the currency selection, and both password rows are decided by the
     * currency-plus-bank key.
     */
    private void applyTypeFields() {
        switch (this.formInfo.code) {
            case 2130:
                this.applyTagState(this.findViewWithTag("trade_bank2sc_kequjine"), 1, "");
                this.applyTagState(this.findViewWithTag("trade_bank2sc_currencytype"), 2, "");
                this.applyTagState(this.findViewWithTag("trade_bank2sc_banktype"), 2, "");
                this.applyTagState(this.findViewWithTag("trade_bank2sc_bankpwd"), 1, "");
                this.applyTagState(this.findViewWithTag("trade_bank2sc_zjpwd"), 1, "");
                break;

            case 2131:
                this.applyTagState(this.findViewWithTag("trade_sc2bank_kequjine"), 1, "");
                this.applyTagState(this.findViewWithTag("trade_sc2bank_currencytype"), 2, "");
                this.applyTagState(this.findViewWithTag("trade_sc2bank_banktype"), 2, "");
                this.applyTagState(this.findViewWithTag("trade_sc2bank_bankpwd"), 1, "");
                this.applyTagState(this.findViewWithTag("trade_sc2bank_zjpwd"), 1, "");
                break;

            case 2133:
                this.applyTagState(this.findViewWithTag("trade_bankbalance_kequjine"), 1, "");
                this.applyTagState(this.findViewWithTag("trade_bankbalance_currencytype"), 2, "");
                this.applyTagState(this.findViewWithTag("trade_bankbalance_banktype"), 2, "");
                this.applyTagState(this.findViewWithTag("trade_bankbalance_bankpwd"), 1, "");
                this.applyTagState(this.findViewWithTag("trade_bankbalance_zjpwd"), 1, "");
                // -1 matches neither mode 1 nor 2, but the *_bankbalance_transfermoney branches do
                // not test mode, so row 3000 is still hidden.
                this.applyTagState(this.findViewWithTag("trade_bankbalance_transfermoney"), -1, "");
                break;

            case 4016:
                this.applyTagState(this.findViewWithTag("traderzrq_bank2sc_kequjine"), 1, "");
                this.applyTagState(this.findViewWithTag("traderzrq_bank2sc_currencytype"), 2, "");
                this.applyTagState(this.findViewWithTag("traderzrq_bank2sc_banktype"), 2, "");
                this.applyTagState(this.findViewWithTag("traderzrq_bank2sc_bankpwd"), 1, "");
                this.applyTagState(this.findViewWithTag("traderzrq_bank2sc_zjpwd"), 1, "");
                break;

            case 4017:
                this.applyTagState(this.findViewWithTag("traderzrq_sc2bank_kequjine"), 1, "");
                this.applyTagState(this.findViewWithTag("traderzrq_sc2bank_currencytype"), 2, "");
                this.applyTagState(this.findViewWithTag("traderzrq_sc2bank_banktype"), 2, "");
                this.applyTagState(this.findViewWithTag("traderzrq_sc2bank_bankpwd"), 1, "");
                this.applyTagState(this.findViewWithTag("traderzrq_sc2bank_zjpwd"), 1, "");
                break;

            case 4021:
                this.applyTagState(this.findViewWithTag("traderzrq_bankbalance_kequjine"), 1, "");
                this.applyTagState(this.findViewWithTag("traderzrq_bankbalance_currencytype"), 2, "");
                this.applyTagState(this.findViewWithTag("traderzrq_bankbalance_banktype"), 2, "");
                this.applyTagState(this.findViewWithTag("traderzrq_bankbalance_bankpwd"), 1, "");
                this.applyTagState(this.findViewWithTag("traderzrq_bankbalance_zjpwd"), 1, "");
                this.applyTagState(this.findViewWithTag("traderzrq_bankbalance_transfermoney"), -1, "");
                break;

            // Futures pages start with only the currency tag in mode 1, which sends the 176 query.
            // On the first build bankData is still null, so their spinners and rows are set up by
            // the 176 case of clearTransferFields.
            case 4701:
                this.applyTagState(this.findViewWithTag("tradefutures_bank2sc_currencytype"), 1, "");
                break;

            case 4702:
                this.applyTagState(this.findViewWithTag("tradefutures_sc2bank_currencytype"), 1, "");
                break;

            case 4703:
                this.applyTagState(this.findViewWithTag("tradefutures_bankbalance_currencytype"), 1, "");
                break;
        }
    }

    // mode 1 sets up visibility and triggers pending queries, mode 2 fills spinners and amount fields
    private void applyTagState(View view, int mode, String flagStatus) {
        // Dispatches on the view's tag, so one branch serves whichever page owns that tag; a null
        // view or empty tag does nothing. Visibility is set on shared row ids: 2000 for
        // *_kequjine, 3000 for *_transfermoney, 4000 for *_bankpwd and 5000 for *_zjpwd. The mode
        // 2 spinner branches of the trade_ and traderzrq_ tags expect bankData to be set.
        if (view != null) {
            // The tag is cast to String, so tagged views here must carry String tags.
            String tag = (String) view.getTag();
            if (!AppUtil.isEmpty(tag)) {
                if (tag.equals("trade_bank2sc_currencytype")) {
                    if (mode == 2) {
                        // Each currency spinner gets a new adapter holding
                        // bankData.getPrimaryKeys() in list order, selects the first entry and
                        // attaches currencyListener. A null or empty list leaves the spinner
                        // empty.
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getPrimaryKeys();
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.currencyListener);
                    }
                } else if (tag.equals("trade_bank2sc_banktype")) {
                    if (mode == 2) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // The bank list is bankData.getGroup for the currency now returned by
                        // getCurrencyType, so the currency spinner must be filled first. After a
                        // 176 reply, this group holds column 1 of every grid row whose column 3 is
                        // that currency.
                        LinkedList linkedList = this.bankData.getGroup(this.getCurrencyType());
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.bankTypeListener);
                    }
                } else if (tag.equals("trade_bank2sc_kequjine")) {
                    // This branch, like every other *_bank2sc_kequjine and *_bankbalance_kequjine
                    // branch, hides row 2000 whatever the mode; only the sc2bank tags can show it.
                    this.findViewById(2000).setVisibility(View.GONE);
                } else if (tag.equals("trade_bank2sc_bankpwd")) {
                    if (mode == 1) {
                        // Row 4000 is shown when bankData.matchText accepts the currency-plus-bank
                        // key (currency C and bank B give CB) with digit 3. Across branches the
                        // digits are 1 and 2 for sc2bank, 3 and 4 for bank2sc, and 5 and 6 for
                        // bankbalance, bank password first. The third argument is true for bank
                        // passwords and false for fund passwords, the same value used when
                        // bankData is null.
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "3", true) : true) {
                            this.findViewById(4000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(4000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("trade_bank2sc_zjpwd")) {
                    if (mode == 1) {
                        // Row 5000 defaults to hidden when bankData is null, the reverse of the
                        // bank-password row.
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "4", false) : false) {
                            this.findViewById(5000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(5000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("trade_sc2bank_currencytype")) {
                    if (mode == 2) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getPrimaryKeys();
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.currencyListener);
                    }
                } else if (tag.equals("trade_sc2bank_banktype")) {
                    if (mode == 2) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getGroup(this.getCurrencyType());
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.bankTypeListener);
                    }
                } else if (tag.equals("trade_sc2bank_kequjine")) {
                    // In mode 1, padding 2700, 2702 or 3600 shows the row and sends the 194 query
                    // through pendingTag; any other padding hides it and sends nothing. Mode 2
                    // writes bankData.getFlag for the currency-plus-bank key, the value
                    // loadBankDdGrid took from the availableindex column. flagStatus is used only
                    // when bankData is null.
                    if (mode == 1) {
                        if (this.isTransferEnabled()) {
                            this.findViewById(2000).setVisibility(View.VISIBLE);
                            this.pendingTag = tag;
                            this.sendPendingRequest(false);
                        } else {
                            this.findViewById(2000).setVisibility(View.GONE);
                        }
                    } else if (mode == 2) {
                        ViewUtils.setText(this, tag, (this.bankData != null) ? this.bankData.getFlag((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString()) : flagStatus);
                    }
                } else if (tag.equals("trade_sc2bank_bankpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "1", true) : true) {
                            this.findViewById(4000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(4000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("trade_sc2bank_zjpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "2", false) : false) {
                            this.findViewById(5000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(5000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("trade_bankbalance_currencytype")) {
                    if (mode == 2) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getPrimaryKeys();
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.currencyListener);
                    }
                } else if (tag.equals("trade_bankbalance_banktype")) {
                    if (mode == 2) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getGroup(this.getCurrencyType());
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.bankTypeListener);
                    }
                } else if (tag.equals("trade_bankbalance_kequjine")) {
                    this.findViewById(2000).setVisibility(View.GONE);
                } else if (tag.equals("trade_bankbalance_bankpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "5", true) : true) {
                            this.findViewById(4000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(4000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("trade_bankbalance_zjpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "6", false) : false) {
                            this.findViewById(5000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(5000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("traderzrq_bank2sc_currencytype")) {
                    if (mode == 2) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getPrimaryKeys();
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.currencyListener);
                    }
                } else if (tag.equals("traderzrq_bank2sc_banktype")) {
                    if (mode == 2) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getGroup(this.getCurrencyType());
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.bankTypeListener);
                    }
                } else if (tag.equals("traderzrq_bank2sc_kequjine")) {
                    this.findViewById(2000).setVisibility(View.GONE);
                } else if (tag.equals("traderzrq_bank2sc_bankpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "3", true) : true) {
                            this.findViewById(4000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(4000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("traderzrq_bank2sc_zjpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "4", false) : false) {
                            this.findViewById(5000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(5000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("traderzrq_sc2bank_currencytype")) {
                    if (mode == 2) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getPrimaryKeys();
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.currencyListener);
                    }
                } else if (tag.equals("traderzrq_sc2bank_banktype")) {
                    if (mode == 2) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getGroup(this.getCurrencyType());
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.bankTypeListener);
                    }
                } else if (tag.equals("traderzrq_sc2bank_kequjine")) {
                    // Same as trade_sc2bank_kequjine but querying with 406, plus one extra case: a
                    // credit page under padding 1600 or 1602 hides the row without a query. With
                    // accountMode 1 and padding 1602 the row is hidden. With accountMode 0 and
                    // padding 2700 it is shown, pendingTag is set and 406 is sent with argument 1.
                    if (mode == 1) {
                        if (this.accountMode != 1) {
                            if (this.isTransferEnabled()) {
                                this.findViewById(2000).setVisibility(View.VISIBLE);
                                this.pendingTag = tag;
                                this.sendPendingRequest(false);
                            } else {
                                this.findViewById(2000).setVisibility(View.GONE);
                            }
                        } else if (AppState.config.padding != 1600 && AppState.config.padding != 1602) {
                            if (this.isTransferEnabled()) {
                                this.findViewById(2000).setVisibility(View.VISIBLE);
                                this.pendingTag = tag;
                                this.sendPendingRequest(false);
                            } else {
                                this.findViewById(2000).setVisibility(View.GONE);
                            }
                        } else {
                            this.findViewById(2000).setVisibility(View.GONE);
                        }
                    } else if (mode == 2) {
                        // The flag read here is the one loadKyIndexGrid stored from the kyindex
                        // column of the grid's last row.
                        ViewUtils.setText(this, tag, (this.bankData != null) ? this.bankData.getFlag((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString()) : flagStatus);
                    }
                } else if (tag.equals("traderzrq_sc2bank_bankpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "1", true) : true) {
                            this.findViewById(4000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(4000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("traderzrq_sc2bank_zjpwd")) {
                    // Unlike the other password branches, this one checks that row 5000 exists
                    // before changing it.
                    if (mode == 1 && this.findViewById(5000) != null) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "2", false) : false) {
                            this.findViewById(5000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(5000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("traderzrq_bankbalance_currencytype")) {
                    if (mode == 2) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getPrimaryKeys();
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.currencyListener);
                    }
                } else if (tag.equals("traderzrq_bankbalance_banktype")) {
                    if (mode == 2) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getGroup(this.getCurrencyType());
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.bankTypeListener);
                    }
                } else if (tag.equals("traderzrq_bankbalance_kequjine")) {
                    this.findViewById(2000).setVisibility(View.GONE);
                } else if (tag.equals("tradefutures_bank2sc_currencytype")) {
                    // On futures pages the currency field drives the first query: mode 1 sends 176
                    // through pendingTag. Mode 2, reached after the reply, fills the spinner only
                    // once bankData is set.
                    if (mode == 1) {
                        this.pendingTag = tag;
                        this.sendPendingRequest(false);
                    } else if (mode == 2 && this.bankData != null) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getPrimaryKeys();
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.currencyListener);
                    }
                } else if (tag.equals("tradefutures_bank2sc_banktype")) {
                    if (mode == 2 && this.bankData != null) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getGroup(this.getCurrencyType());
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.bankTypeListener);
                    }
                } else if (tag.equals("tradefutures_bank2sc_kequjine")) {
                    this.findViewById(2000).setVisibility(View.GONE);
                } else if (tag.equals("tradefutures_bank2sc_bankpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "3", true) : true) {
                            this.findViewById(4000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(4000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("tradefutures_bank2sc_zjpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "4", false) : false) {
                            this.findViewById(5000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(5000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("tradefutures_sc2bank_currencytype")) {
                    if (mode == 1) {
                        this.pendingTag = tag;
                        this.sendPendingRequest(false);
                    } else if (mode == 2 && this.bankData != null) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getPrimaryKeys();
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.currencyListener);
                    }
                } else if (tag.equals("tradefutures_sc2bank_banktype")) {
                    if (mode == 2 && this.bankData != null) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getGroup(this.getCurrencyType());
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.bankTypeListener);
                    }
                } else if (tag.equals("tradefutures_sc2bank_kequjine")) {
                    // Same rules as traderzrq_sc2bank_kequjine, written with early returns; the
                    // query sent is the 406 request with argument 2.
                    if (mode == 1) {
                        if (this.accountMode == 1 &&
                                (AppState.config.padding == 1600 || AppState.config.padding == 1602)) {
                            this.findViewById(2000).setVisibility(View.GONE);
                            return;
                        }
                        if (this.isTransferEnabled()) {
                            this.findViewById(2000).setVisibility(View.VISIBLE);
                            this.pendingTag = tag;
                            this.sendPendingRequest(false);
                            return;
                        }
                        this.findViewById(2000).setVisibility(View.GONE);
                        return;
                    } else if (mode == 2) {
                        ViewUtils.setText(this, tag, (this.bankData != null) ? this.bankData.getFlag((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString()) : flagStatus);
                    }
                } else if (tag.equals("tradefutures_sc2bank_bankpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "1", true) : true) {
                            this.findViewById(4000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(4000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("tradefutures_sc2bank_zjpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "2", false) : false) {
                            this.findViewById(5000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(5000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("tradefutures_bankbalance_currencytype")) {
                    if (mode == 1) {
                        this.pendingTag = tag;
                        this.sendPendingRequest(false);
                    } else if (mode == 2 && this.bankData != null) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getPrimaryKeys();
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.currencyListener);
                    }
                } else if (tag.equals("tradefutures_bankbalance_banktype")) {
                    if (mode == 2 && this.bankData != null) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(AppState.activity, android.R.layout.simple_spinner_item);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LinkedList linkedList = this.bankData.getGroup(this.getCurrencyType());
                        if (linkedList != null && linkedList.size() >= 0) {
                            for (int index = 0; index < linkedList.size(); index++) {
                                arrayAdapter.add((String) linkedList.get(index));
                            }
                        }
                        ((tztSpinner) view).setAdapter(arrayAdapter);
                        ((tztSpinner) view).setSelection(0);
                        ((tztSpinner) view).setOnItemSelectedListener(this.bankTypeListener);
                    }
                } else if (tag.equals("tradefutures_bankbalance_kequjine")) {
                    this.findViewById(2000).setVisibility(View.GONE);
                } else if (tag.equals("tradefutures_bankbalance_bankpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "5", true) : true) {
                            this.findViewById(4000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(4000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("traderzrq_bankbalance_bankpwd")) {
                    // This traderzrq_bankbalance_bankpwd branch uses digit "5" and sets row 4000.
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "5", true) : true) {
                            this.findViewById(4000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(4000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("traderzrq_bankbalance_zjpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "6", false) : false) {
                            this.findViewById(5000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(5000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("trade_bankbalance_transfermoney")) {
                    // Balance pages take no amount, so row 3000 is hidden in either mode.
                    this.findViewById(3000).setVisibility(View.GONE);
                } else if (tag.equals("traderzrq_bankbalance_transfermoney")) {
                    this.findViewById(3000).setVisibility(View.GONE);
                } else if (tag.equals("tradefutures_bankbalance_zjpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "6", false) : false) {
                            this.findViewById(5000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(5000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("tradefutures_bankbalance_transfermoney")) {
                    this.findViewById(3000).setVisibility(View.GONE);
                } else if (tag.equals("tradefutures_bankbalance_kequjine")) {
                    this.findViewById(2000).setVisibility(View.GONE);
                } else if (tag.equals("tradefutures_bankbalance_bankpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "5", true) : true) {
                            this.findViewById(4000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(4000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("tradefutures_bankbalance_zjpwd")) {
                    if (mode == 1) {
                        if (this.bankData != null ? this.bankData.matchText((new StringBuilder()).append(this.getCurrencyType()).append(this.getBankType()).toString(), "6", false) : false) {
                            this.findViewById(5000).setVisibility(View.VISIBLE);
                        } else {
                            this.findViewById(5000).setVisibility(View.GONE);
                        }
                        if (view instanceof tztEditText) {
                            ((tztEditText) view).setInputType(129);
                        }
                    }
                } else if (tag.equals("tradefutures_bankbalance_transfermoney")) {
                    this.findViewById(3000).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only padding 2700, 2702 and 3600 let the sc2bank pages show row 2000 and send its pre-query.
     */
    public boolean isTransferEnabled() {
        switch (AppState.config.padding) {
            case 2700:
            case 2702:
            case 3600:
                return true;


            default:
                return false;
        }
    }

    /**
     * Returns the first non-empty currency text among trade_, then traderzrq_, then tradefutures_
     * tags; the last lookup may return empty.
     */
    public String getCurrencyType() {
        // The result is joined with getBankType as currency then bank (C and B give CB), the key
        // under which the grid loaders store flags and password-row text.
        String str = ViewUtils.getText(this, "trade_bank2sc_currencytype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "trade_sc2bank_currencytype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "trade_bankbalance_currencytype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "traderzrq_bank2sc_currencytype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "traderzrq_sc2bank_currencytype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "traderzrq_bankbalance_currencytype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "tradefutures_bank2sc_currencytype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "tradefutures_sc2bank_currencytype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "tradefutures_bankbalance_currencytype");
        return str;
    }

    /**
     * Same search order as getCurrencyType over the *_banktype tags, returning the last lookup's
     * text when all are empty.
     */
    public String getBankType() {
        String str = ViewUtils.getText(this, "trade_bank2sc_banktype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "trade_sc2bank_banktype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "trade_bankbalance_banktype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "traderzrq_bank2sc_banktype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "traderzrq_sc2bank_banktype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "traderzrq_bankbalance_banktype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "tradefutures_bank2sc_banktype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "tradefutures_sc2bank_banktype");
        if (!AppUtil.isEmpty(str)) return str;
        str = ViewUtils.getText(this, "tradefutures_bankbalance_banktype");
        return str;
    }

    /**
     * Chooses the confirm builder by page code; any other code leaves the text empty. A non-empty
     * text opens an alert with the page code as its id and style 0. An empty text means a builder
     * has already shown its own alert 941 and stopped.
     */
    public void showConfirmDialog() {
        String str = "";
        switch (this.formInfo.code) {
            case 2130:
                str = this.buildBank2scConfirm();
                break;

            case 2131:
                str = this.buildSc2bankConfirm();
                break;

            case 2133:
                str = this.buildBankbalanceConfirm();
                break;

            case 4016:
                str = this.buildZrqBank2scConfirm();
                break;

            case 4017:
                str = this.buildZrqSc2bankConfirm();
                break;

            case 4021:
                str = this.buildZrqBankbalanceConfirm();
                break;

            case 4701:
                str = this.buildFuturesBank2scConfirm();
                break;

            case 4702:
                str = this.buildFuturesSc2bankConfirm();
                break;

            case 4703:
                str = this.buildFuturesBankbalanceConfirm();
                break;
        }
        if (!AppUtil.isEmpty(str)) {
            this.showAlert(this.formInfo.code, this.appContext.dialogTitle, str, 0);
        }
    }

    /**
     * synchronized, so replies for this panel are handled one at a time. Pre-query replies (176,
     * 194, 406) load grid data into bankData, and every other action shows its error or rebuilds
     * the page. The default label sits before 176, but Java still routes 176, 194 and 406 to their
     * own labels, and default ends in break.
     */
    @Override
    public synchronized void onResponse(LinkRequest linkRequest) {
        switch (linkRequest.action) {
            case 126:
                // With httpServer set, a 126 reply goes to showHttpServerPrompt, which opens page
                // 1608 and does not use the error message.
                if (!AppUtil.isEmpty(this.httpServer)) {
                    this.showHttpServerPrompt(linkRequest.errorMessage);
                    break;
                }
                // without an HTTP server, falls through to the default handling
            default:
                // A null or empty errorMessage counts as success and rebuilds the page; any other
                // message is shown in alert 938 with style 1.
                if (linkRequest.errorMessage != null && !linkRequest.errorMessage.equals("")) {
                    this.showAlert(938, "", linkRequest.errorMessage, 1);
                } else {
                    this.refreshPanel();
                }
                break;

            case 176:
                this.loadBankAccountGrid(linkRequest);
                break;

            case 194:
                this.loadBankDdGrid(linkRequest);
                break;

            case 406:
                this.loadKyIndexGrid(linkRequest);
                break;
        }
        this.handleCompleted(linkRequest);
        this.finishAction();
    }

    /**
     * Handles the 406 reply. It stores the rows in formInfo.gridValues and takes the cell at
     * column kyindex of the last row, or an empty string when kyindex is missing. That value is
     * saved as the flag for the current currency-plus-bank key in detailSection, which then
     * becomes bankData. Without Grid or without detailSection no flag is stored, and the method
     * returns true on every path.
     */
    private boolean loadKyIndexGrid(LinkRequest linkRequest) {
        String string = linkRequest.answerData.getString("Grid");
        if (string != null) {
            formInfo.gridValues = LinkRequest.splitLines(string, LinkRequest.countChar(string, 10));
            linkRequest.answerData.getInt("ZJKYIndex", -1);
            if (linkRequest.answerData.getInt("KZCDBIndex", -1) > -1) {
            }
            int indexOf = linkRequest.answerData.getInt("kyindex", -1);
            String str = "";
            if (indexOf > -1) {
                str = formInfo.gridValues[formInfo.gridValues.length - 1][indexOf];
            }
            if (appContext.detailSection != null) {
                appContext.detailSection.putFlag((new StringBuilder()).append(getCurrencyType()).append(getBankType()).toString(), str);
                bankData = appContext.detailSection;
            }
        }
        return true;
    }

    /**
     * Handles the 176 reply by building appContext.footerSection from the grid and making it
     * bankData. Row 0 is skipped, and every later row needs at least four columns. Column 1 is
     * what the bank spinner lists and getCode maps to column 0; column 3 is what the currency key
     * groups and getValue maps to column 2. onResponse ignores the boolean result.
     */
    public boolean loadBankAccountGrid(LinkRequest linkRequest) {
        linkRequest.answerData.remove("MaxCount");
        String string = linkRequest.answerData.getString("Grid");
        if (string == null || string.length() <= 0) {
            return true;
        }
        int number_count = LinkRequest.countChar(string, 10);
        // 1 + (n - 1) equals n, so splitLines receives the countChar result for character code 10
        // unchanged.
        String[][] split_lines = LinkRequest.splitLines(string, 1 + (number_count - 1));

        int code = linkRequest.answerData.getInt("availableindex", -1);
        int i = linkRequest.answerData.getInt("fundaccountindex", -1);
        int i3 = linkRequest.answerData.getInt("banknameindex", -1);
        int i4 = linkRequest.answerData.getInt("currencyindex", -1);
        int i5 = linkRequest.answerData.getInt("currencycodeindex", -1);
        // A grid of exactly two rows whose first row has a single column is treated as empty: true
        // is returned and bankData stays as it was.
        if (split_lines != null && split_lines.length == 2 && split_lines[0].length == 1) {
            return true;
        }
        // All five index fields are required, though only the flag loop reads them. When any is
        // missing, nothing is stored and bankData is not switched.
        if (code < 0 || i3 < 0 || i4 < 0 || i < 0 || i5 < 0) {
            return false;
        }
        // An existing footerSection is reused, not reset, so entries from earlier 176 replies stay
        // alongside the new rows.
        if (appContext.footerSection == null) {
            appContext.footerSection = new KeyValueStore();
        }
        // The passwordidentifyindex column, default 5, supplies the text that matchText later
        // checks for the password rows. Examples: under padding 2301, "1" in that column is stored
        // as 235 and "0" stays 0. Under padding 1200, every row stores 235. A row too short for
        // the index stores 235.
        int i6 = linkRequest.answerData.getInt("passwordidentifyindex", 5);
        for (int i7 = 1; i7 < split_lines.length; i7++) {
            String[] strArr = split_lines[i7];
            if (strArr != null && strArr.length > 0) {
                // Each row maps column 3 to column 2 (read by getValue), maps column 1 to column 0
                // (read by getCode), and adds column 1 to column 3's group (listed by the bank
                // spinner).
                appContext.footerSection.addValue(strArr[3], strArr[2]);
                appContext.footerSection.addCode(strArr[1], strArr[0]);
                appContext.footerSection.addGroup(strArr[3], strArr[1]);
                if (i6 >= 0 && i6 < strArr.length) {
                    if (AppState.config.padding == 2300 || AppState.config.padding == 2301 || AppState.config.padding == 2302) {
                        if (strArr[i6].equals("1")) {
                            strArr[i6] = "235";
                        }
                    }
                    if (AppState.config.padding == 1200) {
                        strArr[i6] = "235";
                    }
                    // The text is keyed by column 3 followed by column 1, the same
                    // currency-then-bank concatenation applyTagState builds from the spinner
                    // selections.
                    appContext.footerSection.putText((new StringBuilder()).append(strArr[3]).append(strArr[1]).toString(), strArr[i6]);
                } else {
                    appContext.footerSection.putText((new StringBuilder()).append(strArr[3]).append(strArr[1]).toString(), "235");
                }
            }
        }
        // The per-row flags go into footerSection, but only when listSection is non-null; bankData
        // is switched to footerSection either way.
        if (appContext.listSection != null) {
            for (int i8 = 1; i8 < split_lines.length; i8++) {
                String[] strArr2 = split_lines[i8];
                if (strArr2 != null && strArr2.length > 0) {
                    int length = strArr2.length;
                    // Unlike the first loop, this one uses the index fields and skips rows too
                    // short for any of them. Example: with currencyindex 3, banknameindex 1 and
                    // availableindex 4, the row [x, B, v, C, 500] stores flag 500 under CB and
                    // adds its fundaccountindex column to CB's group.
                    if (code < length && i < length && i3 < length && i4 < length && i5 < length) {
                        appContext.footerSection.putFlag((new StringBuilder()).append(strArr2[i4]).append(strArr2[i3]).toString(), strArr2[code]);
                        appContext.footerSection.addGroupItem((new StringBuilder()).append(strArr2[i4]).append(strArr2[i3]).toString(), strArr2[i]);
                    }
                }
            }
        }
        this.bankData = appContext.footerSection;
        return true;
    }

    /**
     * Handles the 194 reply with the same grid parsing and early returns as loadBankAccountGrid.
     * It writes only flags and group items into appContext.listSection and makes that bankData.
     * With listSection null nothing changes and true is still returned. trade_sc2bank_kequjine
     * then shows the flag for the selected currency and bank in mode 2.
     */
    public boolean loadBankDdGrid(LinkRequest linkRequest) {
        linkRequest.answerData.remove("MaxCount");
        String str = linkRequest.answerData.getString("Grid");
        if (str == null || str.length() <= 0) {
            return true;
        }
        int i = LinkRequest.countChar(str, 10);
        String[][] split_lines = LinkRequest.splitLines(str, 1 + (i - 1));
        int code = linkRequest.answerData.getInt("availableindex", -1);
        int i3 = linkRequest.answerData.getInt("fundaccountindex", -1);
        int i4 = linkRequest.answerData.getInt("banknameindex", -1);
        int i5 = linkRequest.answerData.getInt("currencyindex", -1);
        int i6 = linkRequest.answerData.getInt("currencycodeindex", -1);
        if (split_lines != null && split_lines.length == 2 && split_lines[0].length == 1) {
            return true;
        }
        if (code < 0 || i4 < 0 || i5 < 0 || i3 < 0 || i6 < 0) {
            return false;
        }
        if (appContext.listSection != null) {
            for (int i7 = 1; i7 < split_lines.length; i7++) {
                String[] strArr2 = split_lines[i7];
                if (strArr2 != null && strArr2.length > 0) {
                    int length = strArr2.length;
                    // Rows too short for any index are skipped, so one short row does not stop the
                    // others from loading.
                    if (code >= length || i3 >= length || i4 >= length || i5 >= length || i6 >= length) {
                     continue;
                    }
                    appContext.listSection.putFlag((new StringBuilder()).append(strArr2[i5]).append(strArr2[i4]).toString(), strArr2[code]);
                    appContext.listSection.addGroupItem((new StringBuilder()).append(strArr2[i5]).append(strArr2[i4]).toString(), strArr2[i3]);
                }
            }

            this.bankData = appContext.listSection;
            return true;
        }
        return true;
    }

    /**
     * Stops the loading display only while a request is awaited. The message is then shown unless
     * i is -1, the message is empty or the request was local. A negative errorNo uses an alert
     * with the page code and style 3; otherwise showMessage gets the message and i. The send
     * methods and sendPendingRequest(false) all produce non-local requests.
     */
    @Override
    public void onRequestFinished(String message, int i, LinkRequest linkRequest) {
        if (this.waitingForResult) {
            this.showLoading(false, true, 100);
        }
        if (i != -1 && !AppUtil.isEmpty(message) && !linkRequest.isLocal) {
            if (linkRequest.errorNo < 0) {
                this.showAlert(this.formInfo.code, "", message, 3);
            } else {
                this.showMessage(message, i);
            }
        }
    }

    /**
     * When httpServer is set, it is stored under PARAM_HTTPServer and page 1608 is opened, and
     * message is not used; otherwise message appears in alert 941 with style 1.
     */
    public void showHttpServerPrompt(String message) {
        if (!AppUtil.isEmpty(this.httpServer)) {
            AppUtil.setParam("PARAM_HTTPServer", this.httpServer);
            this.openAction(1608, true);
        } else {
            this.showAlert(941, this.appContext.dialogTitle, message, 1);
        }
    }
	
	/**
	 * Rule shared by the four validate helpers: they return the passed confirmation text, or an
	 * empty string after alert 941, and check anything only when isSpecialAccount is true. The
	 * bank password is required when row 4000 is visible. The fund password is required only when
	 * that check passes and row 5000 is visible. The repeated assignments of message leave the
	 * result unchanged.
	 */
	private String validateZrqBankbalancePwd(String message) {
        String str = message;
        if (this.isSpecialAccount()) {
            if ((this.findViewById(4000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "traderzrq_bankbalance_bankpwd"))) {
                this.showAlert(941, this.appContext.dialogTitle, "请输入银行密码", 3);
                str = "";
            } else {
                str = message;
                if (this.findViewById(5000).getVisibility() == 0) {
                    str = message;
                    if (AppUtil.isEmpty(ViewUtils.getText(this, "traderzrq_bankbalance_zjpwd"))) {
                        this.showAlert(941, this.appContext.dialogTitle, "请输入资金密码", 3);
                        return "";
                    }
                }
            }
        }
        return str;
    }

    /**
     * Same rule for the trade_bankbalance_ fields of page 2133.
     */
    private String validateBankbalancePwd(String message) {
        String str = message;
        if (this.isSpecialAccount()) {
            if ((this.findViewById(4000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "trade_bankbalance_bankpwd"))) {
                this.showAlert(941, this.appContext.dialogTitle, "请输入银行密码", 3);
                str = "";
            } else {
                str = message;
                if (this.findViewById(5000).getVisibility() == 0) {
                    str = message;
                    if (AppUtil.isEmpty(ViewUtils.getText(this, "trade_bankbalance_zjpwd"))) {
                        this.showAlert(941, this.appContext.dialogTitle, "请输入资金密码", 3);
                        return "";
                    }
                }
            }
        }
        return str;
    }

    /**
     * Same rule for the traderzrq_sc2bank_ fields, applied after buildZrqSc2bankConfirm has
     * accepted the amount.
     */
    private String validateZrqSc2bankPwd(String message) {
        String str = message;
        if (this.isSpecialAccount()) {
            if ((this.findViewById(4000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "traderzrq_sc2bank_bankpwd"))) {
                this.showAlert(941, this.appContext.dialogTitle, "请输入银行密码", 3);
                str = "";
            } else {
                str = message;
                if (this.findViewById(5000).getVisibility() == 0) {
                    str = message;
                    if (AppUtil.isEmpty(ViewUtils.getText(this, "traderzrq_sc2bank_zjpwd"))) {
                        this.showAlert(941, this.appContext.dialogTitle, "请输入资金密码", 3);
                        return "";
                    }
                }
            }
        }
        return str;
    }

    /**
     * Same rule for the traderzrq_bank2sc_ fields, applied after buildZrqBank2scConfirm has
     * accepted the amount.
     */
    private String validateZrqBank2scPwd(String message) {
        String str = message;
        if (this.isSpecialAccount()) {
            if ((this.findViewById(4000).getVisibility() == 0) && AppUtil.isEmpty(ViewUtils.getText(this, "traderzrq_bank2sc_bankpwd"))) {
                this.showAlert(941, this.appContext.dialogTitle, "请输入银行密码", 3);
                str = "";
            } else {
                str = message;
                if (this.findViewById(5000).getVisibility() == 0) {
                    str = message;
                    if (AppUtil.isEmpty(ViewUtils.getText(this, "traderzrq_bank2sc_zjpwd"))) {
                        this.showAlert(941, this.appContext.dialogTitle, "请输入资金密码", 3);
                        return "";
                    }
                }
            }
        }
        return str;
    }

    /**
     * Padding 1200, 1201 and 3500 are the only values for which the confirm builders enforce the
     * password fields; the same 1200 also forces the stored password-row text to 235 in
     * loadBankAccountGrid.
     */
    private boolean isSpecialAccount() {
        switch (AppState.config.padding) {
            case 1200:
            case 1201:
            case 3500:
                return true;

            default:
                return false;
        }
    }

	/** The name the field listeners use for applyTagState. */
	public void resetPwdView(View view, int mode, String value) {
		// Forwards unchanged, so every mode and tag rule of applyTagState applies to calls made
		// through this name.
		applyTagState(view, mode, value);
	}

	/** The page bounds as setDigitFilter adjusts them for broker type 1602. */
	Bounds digitFilter = pageRect;

	/**
	 * Passes the three strings to showMessage in the same order; reloadPanel calls it with the
	 * title and two empty strings.
	 */
	public void buildPage(String title, String text2, String text3) {
		showMessage(title, text2, text3);
	}

	/**
	 * A full rebuild, including new spinner adapters and possibly a new pre-query, not a partial
	 * update of the existing views.
	 */
	public void refreshPanel() {
		rebuildView();
	}

	/**
	 * Forwards the finished request to postLinkRequest; onResponse calls it for every action after
	 * its own handling.
	 */
	public void handleCompleted(LinkRequest request) {
		postLinkRequest(request);
	}

	/**
	 * Calls cancelWaiting; onResponse runs it last, after handleCompleted.
	 */
	public void finishAction() {
		cancelWaiting();
	}

	/**
	 * Forwards to onProgress; onRequestFinished calls it with false, true and 100 while a request
	 * is awaited.
	 */
	public void showLoading(boolean showing, boolean error, int state) {
		onProgress(showing, error, state);
	}

	/**
	 * Forwards to openPage; showHttpServerPrompt uses it with 1608 and true.
	 */
	public void openAction(int code, boolean flag) {
		openPage(code, flag);
	}
}
