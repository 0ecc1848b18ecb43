/*
 * A plain record of public fields with no methods. Every string starts non-null and each int
 * starts at -1 as its unset value, so a fresh instance can be read before any answer fills it.
 */
package com.zalravel.android.simple.tool;

/*
 * 账号信息：一个交易/资金账号或一个服务器地址的登录数据。
 * LinkRequest 从应答的账号列表解析出它；AppState.accountHost / lastJyAddress / lastHqAddress /
 * lastZxAddress 保存当前登录的账号与地址，各页面读取其字段作为请求参数。
 */
public class AccountInfo {

    /** Account number as the server lists it (first column of the account list). */
    public String account = "";
    /** Holder name (second column). */
    public String name = "";
    /** Account type code (third column). */
    public String type = "";
    /** Market of the account (fourth column). */
    public String market = "";
    /** Marked as the default account (fifth column "1"). */
    public boolean isDefault;
    /** Parsed from an answer. */
    public boolean loaded;
    /** Extra column (AppState.extraColumn). */
    public String extra = "";
    /** Active flag (AppState activeColumn or activeDefault). */
    public boolean active;

    // Login data of the trade account.
    public String accountType = "";
    /**
     * The near-duplicate names here are not linked. accountNo, accountId and accountCode are
     * separate fields, as are comPassword, commPwd and the three dynamic password strings. Writing
     * one leaves the others unchanged.
     */
    public String accountNo = "";
    public String accountId = "";
    public String accountKey = "";
    public String accountCode = "";
    public String accountName = "";
    public String fundAccount = "";
    public String shareholderAccount = "";
    public String loginAccount = "";
    public String alias = "";
    public String kind = "";
    public String key = "";
    public String label = "";
    public String displayName = "";
    public String customerName = "";
    public String userName = "";
    public String userCode = "";
    public String userToken = "";
    public String password = "";
    public String comPassword = "";
    public String commPwd = "";
    public String dynPwd = "";
    public String dynPassword = "";
    public String dtPassword = "";
    /**
     * These four flags start false and are independent of each other and of the password strings.
     */
    public boolean needCommPwd;
    public boolean needComPassword;
    public boolean needDynPwd;
    public boolean needDynPassword;
    public String branch = "";
    public String branchCode = "";
    public String khBranch = "";
    public String yybCode = "";
    public String cellIndex = "";
    public String sysNodeId = "";
    public String osKey = "";
    public String lastLoginTime = "";
    public String lastNetAddr = "";
    public String reservedInfo = "";

    /** Risk level of the customer, -1 until the server answered. */
    public int riskCode = -1;
    public String riskName = "";
    /** Fund risk grade, -1 until the server answered. */
    public int focusIndex = -1;
    public String itemsF = "";
    /** Page to open after the login, -1 for none. */
    public int pendingPage = -1;

    // Server address data.
    public String address = "";
    /**
     * Kept as text, like the rest of the address data.
     */
    public String port = "";
    public String leadValue = "";
}
