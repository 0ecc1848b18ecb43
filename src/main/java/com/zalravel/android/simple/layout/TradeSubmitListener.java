/*
 * Validates the trade login form on submit, stores the credentials in one of two shared
 * AccountInfo holders, then asks the owner to send the login request with loginStep 1. Checks run
 * in order: captcha, account, trade password, then the communication or dynamic password, each
 * stopping with a dialog. Margin logins and form 4020 go to lastJyAddress; forms 2050 and 10090
 * otherwise go to accountHost. In accountMode 2 the account-type check runs after fields are
 * written, so failing it leaves them written.
 */
package com.zalravel.android.simple.layout;

import android.view.View;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.AccountInfo;

class TradeSubmitListener implements View.OnClickListener {

    final TradeLoginView owner;

    TradeSubmitListener(TradeLoginView tradeLoginView) {
        this.owner = tradeLoginView;
    }

    @Override
    public void onClick(View view) {
        if (owner.waitingForResult) {
            return;
        }
        String cellIndex = AppState.getSystemSettings().getString("tztcellindex", 0);
        // accountMode 2 reads the free-text input; other modes read accountText.
        String accountNo = AppState.config.accountMode == 2 ? owner.accountInput.getText().toString() : owner.accountText.getText().toString();
        String tradePwd = owner.tradePwdInput.getText().toString();

        String captcha = "";
        String commPwd = "";
        String dynPwd = "";
        // The captcha is read only under padding 2700, 2702 or 1200; elsewhere it stays "".
        if (AppState.config.padding == 2700 || AppState.config.padding == 2702 || AppState.config.padding == 1200) {
            captcha = owner.captchaInput.getText().toString();
        }

        // Skipped when the dynamic password is used. Otherwise it fails when those paddings get an
        // empty captcha, or when any non-empty captcha differs from captchaCode. Under padding
        // 1500 an empty captcha passes.
        if (!owner.useDynPassword && (((AppState.config.padding == 2700 || AppState.config.padding == 2702 || AppState.config.padding == 1200) && (AppUtil.isEmpty(captcha)))
                || (!AppUtil.isEmpty(captcha) && !captcha.equals(owner.captchaCode)))) {
            owner.showDialog(941, owner.appContext.dialogTitle, "验证码不正确!", 3);
        } else if (accountNo.equals("")) {
            owner.showDialog(941, owner.appContext.dialogTitle, "交易账号不能为空!", 3);
        } else if (tradePwd.equals("")) {
            owner.showDialog(941, owner.appContext.dialogTitle, "交易密码不能为空!", 3);
        } else {
            // The communication password is needed for forms 2050 and 10090 when accountHost asks
            // for it, or for 4020 when lastJyAddress does. Only when neither holds is the dynamic
            // password checked.
            if ((((owner.formInfo.code == 2050) || (owner.formInfo.code == 10090)) && AppState.accountHost != null && AppState.accountHost.needCommPwd)
                    || (owner.formInfo.code == 4020) && AppState.lastJyAddress != null && AppState.lastJyAddress.needCommPwd) {
                commPwd = owner.commPwdInput.getText().toString();
                if (commPwd.equals("")) {
                    owner.showDialog(941, owner.appContext.dialogTitle, "通讯密码不能为空!", 3);
                    return;
                }
            } else if (owner.appContext.tradeMode == 1 && owner.useDynPassword) {
                dynPwd = owner.dynPwdInput.getText().toString();
                if (dynPwd.equals("")) {
                    owner.showDialog(941, owner.appContext.dialogTitle, "动态口令不能为空!", 3);
                    return;
                }
            }

            // Reset on each submit. It is set only when the deptNames entry after rzrqIndex
            // contains the margin-trading name: with 3 entries, rzrqIndex 1 reads entry 2 and
            // rzrqIndex 2 reads nothing.
            owner.needDynPwd = false;
            String credit = "";
            if (owner.rzrqIndex >= 0 && owner.deptNames != null && owner.deptNames.size() > 0 && owner.rzrqIndex < owner.deptNames.size() && owner.deptNames.size() > owner.rzrqIndex + 1) {
                credit = owner.deptNames.get(owner.rzrqIndex + 1);
            }
            if (credit.toLowerCase().indexOf("融资融券") >= 0) {
                owner.needDynPwd = true;
            }
            // Margin (rzrq) logins are stored in lastJyAddress, the others in accountHost
            if (owner.formInfo.code == 4020 || (AppState.config.accountMode == 2 && owner.needDynPwd) || ((AppState.config.padding == 1500 || AppState.config.padding == 1501 || AppState.config.padding == 1502)
                    && ((String[]) owner.tabViews[owner.tabIndex].getTag())[1].startsWith("rzrq"))) {
                // Forms other than these three store nothing in this branch but still send the
                // request.
                if (owner.formInfo.code == 4020 || owner.formInfo.code == 2050 || owner.formInfo.code == 10090) {
                    if (AppState.lastJyAddress == null)
                        AppState.lastJyAddress = new AccountInfo();
                    AppState.lastJyAddress.accountNo = accountNo;
                    AppState.lastJyAddress.password = tradePwd;
                    AppState.lastJyAddress.cellIndex = cellIndex;
                    if (AppUtil.isEmpty(AppState.lastJyAddress.accountType))
                        AppState.lastJyAddress.accountType = "RZRQZJACCOUNT";
                    if (AppState.lastJyAddress.needCommPwd)
                        AppState.lastJyAddress.commPwd = commPwd;
                    // Under padding 2700 or 2702 the dynamic password goes into commPwd, falling
                    // back to the communication password when empty. Other paddings keep it in
                    // dynPwd.
                    if (owner.appContext.tradeMode == 1 && owner.useDynPassword) {
                        if (AppState.config.padding == 2700 || AppState.config.padding == 2702)
                            AppState.lastJyAddress.commPwd = AppUtil.isEmpty(dynPwd) ? commPwd : dynPwd;
                        else
                            AppState.lastJyAddress.dynPwd = dynPwd;
                    } else if (AppState.lastJyAddress.needDynPwd)
                        AppState.lastJyAddress.dynPwd = dynPwd;

                    // Example for paddings 1200 to 1299 with type "khbh": account "12345" gets 7
                    // zeros and becomes "000000012345". cellIndex then comes from deptCodes
                    // instead of the settings value.
                    if (AppState.config.accountMode == 2) {
                        if (owner.pendingIndex >= 0 && owner.accountTypeCodes != null && owner.accountTypeCodes.size() > 0 && owner.pendingIndex < owner.accountTypeCodes.size()) {
                            AppState.lastJyAddress.accountType = owner.accountTypeCodes.get(owner.pendingIndex);
                            if (AppState.config.padding >= 1200 && AppState.config.padding < 1300) {
                                if (AppState.lastJyAddress.accountType.toLowerCase().equals("khbh")) {
                                    if (AppState.lastJyAddress.accountNo.length() < 12) {
                                        int patchCount = 12 - AppState.lastJyAddress.accountNo.length();
                                        int i = 0;
                                        while (i < patchCount) {
                                            AppState.lastJyAddress.accountNo = "0" + AppState.lastJyAddress.accountNo;
                                            i++;
                                        }
                                    }
                                }
                            }
                            if (owner.rzrqIndex >= 0 && owner.deptCodes != null && owner.deptCodes.size() > 0 && owner.rzrqIndex < owner.deptCodes.size()) {
                                AppState.lastJyAddress.cellIndex = owner.deptCodes.get(owner.rzrqIndex);
                            }
                        } else {
                            // Without a valid pendingIndex the dialog shows, but the fields above
                            // are already stored.
                            owner.showDialog(941, owner.appContext.dialogTitle, "选择账号类型!", 3);
                            return;
                        }
                    }
                }
            } else if (((owner.formInfo.code == 2050) || (owner.formInfo.code == 10090))) {
                if (AppState.accountHost == null)
                    AppState.accountHost = new AccountInfo();

                AppState.accountHost.accountNo = accountNo;
                AppState.accountHost.password = tradePwd;
                if (AppUtil.isEmpty(AppState.accountHost.accountType))
                    AppState.accountHost.accountType = "ZJACCOUNT";
                if (AppState.accountHost.needCommPwd)
                    AppState.accountHost.commPwd = commPwd;
                if (owner.appContext.tradeMode == 1 && owner.useDynPassword) {
                    if (AppState.config.padding == 2700 || AppState.config.padding == 2702)
                        AppState.accountHost.commPwd = AppUtil.isEmpty(dynPwd) ? commPwd : dynPwd;
                    else
                        AppState.accountHost.dynPwd = dynPwd;
                } else {
                    if (AppState.accountHost.needDynPwd)
                        AppState.accountHost.dynPwd = dynPwd;
                }

                if (AppState.config.accountMode == 2) {

                    if (owner.pendingIndex >= 0 && owner.accountTypeCodes != null && owner.accountTypeCodes.size() > 0 && owner.pendingIndex < owner.accountTypeCodes.size()) {
                        AppState.accountHost.accountType = owner.accountTypeCodes.get(owner.pendingIndex);
                        if (AppState.config.padding >= 1200 && AppState.config.padding < 1300) {
                            if (AppState.accountHost.accountType.toLowerCase().equals("khbh")) {
                                if (AppState.accountHost.accountNo.length() < 12) {
                                    int patchCount = 12 - AppState.accountHost.accountNo.length();
                                    int i = 0;
                                    while (i < patchCount) {
                                        AppState.accountHost.accountNo = "0" + AppState.accountHost.accountNo;
                                        i++;
                                    }
                                }
                            }
                        }
                        if (owner.rzrqIndex >= 0 && owner.deptCodes != null && owner.deptCodes.size() > 0 && owner.rzrqIndex < owner.deptCodes.size()) {
                            AppState.accountHost.cellIndex = owner.deptCodes.get(owner.rzrqIndex);
                        }
                    } else {
                        owner.showDialog(941, owner.appContext.dialogTitle, "选择账号类型!", 3);
                        return;
                    }
                }
            }

            // Reached only after every check passes. loginStep 1 tells requestData to log in,
            // where delete uses 2.
            owner.appContext.hideKeyboard();
            owner.loginStep = 1;
            owner.requestData(false);
        }
    }
}
