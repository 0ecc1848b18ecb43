package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.QueryGridView;
import com.zalravel.android.simple.base.TextCell;

/**
 * Grid page whose refresh and hide behaviour depends on pageInfo.pageType; the same numeric codes
 * drive both the reload list and the title table below.
 */
public class EntrustActionPanel extends QueryGridView {
    /**
     * Selected row for the extension action; -1 means nothing is selected, and confirmExtend does
     * nothing until this is zero or more.
     */
    public int contactIndex = -1;

    @Override
    public void onRefreshRequested(boolean userAction) {

        // The base refresh runs first, then local state is reset, so the page-specific reload
        // below starts from a cleared state.
        super.onRefreshRequested(userAction);
        resetState();

        // Only these page codes reload right away on refresh; any other code just keeps the result
        // of the base refresh and resetState.
        switch (pageInfo.pageType) {
            case 2107: //查询股票
            case 2515: //分红设置
            case 2607: //已定投基金
            case 4160: //分红设置
            case 2105: //查撤委托
            case 1071: //持仓消息
            case 12367: //历史成交汇总
                // loading is cleared before onEnabled so the reload is not treated as already in
                // progress; needsReload asks onEnabled to fetch again.
                this.loading = false;
                needsReload = true;
                // The userAction flag is passed through unchanged, so a reload started by code and
                // one started by the user reach onEnabled the same way.
                this.onEnabled(userAction);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHide() {

        // Titles are only filled in when titles are enabled in config or the hosting pad view
        // group is active; otherwise the title stays as it was. The cast assumes findViewGroup
        // returns a PadViewGroup for this host.
        if (AppState.config.titleEnabled || ((PadViewGroup) AppConfig.findViewGroup(host)).isActive()) {
            // A title that is already set, even by an earlier call, is never overwritten here, so
            // the fallback chain below runs at most once per page until the title is cleared.
            if ((pageInfo.title == null) || (pageInfo.title.equals(""))) {
                // The PARAM_TITLE parameter takes priority over the built-in table; the table is
                // used only when that parameter is also null or empty.
                pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);

                // From here on the title depends on the page code and, for some codes, on
                // AppState.config.branchId, so the same code can show different titles per branch.
                if ((pageInfo.title == null) || pageInfo.title.equals("")) {

                    // Fall back to a default title for the page code
                    switch (pageInfo.pageType) {
                        case 4007: //委托撤单
                            pageInfo.title = "委托撤单";
                            break;
                        case 4008: //资金查询
                            pageInfo.title = "资金查询";
                            break;
                        case 4009: //股票查询
                            pageInfo.title = "股票查询";
                            break;
                        case 4010: //查询委托
                            pageInfo.title = "查询委托";
                            break;
                        case 4011: //当日成交
                            pageInfo.title = "当日成交";
                            break;

                        // branchId 1300 and 3300 get their own wording; every other branch gets
                        // the default text.
                        case 4013: //融资合约

                            if (AppState.config.branchId == 1300) {
                                pageInfo.title = "融资负债";
                            } else if (AppState.config.branchId == 3300) {
                                pageInfo.title = "融资负债查询";
                            } else {
                                pageInfo.title = "融资合约";
                            }

                            break;

                        case 4014: //融券合约
                            if (AppState.config.branchId == 1300) {
                                pageInfo.title = "融券负债";
                            } else if (AppState.config.branchId == 3300) {
                                pageInfo.title = "融券负债查询";
                            } else {
                                pageInfo.title = "融券合约";
                            }
                            break;
                        case 4012: //查询资产
                            pageInfo.title = "查询资产";
                            break;

                        case 4031: //融资融券资金流水
                            // Branches 1600 and 1602 drop the long prefix from the title; every
                            // other branch keeps the full title.
                            if ((AppState.config.branchId == 1600) || (AppState.config.branchId == 1602)) {
                                pageInfo.title = "资金流水";
                            } else {
                                pageInfo.title = "融资融券资金流水";
                            }
                            break;

                        case 4056:
                            pageInfo.title = "非交易委托过户";
                            break;
                        // Branches 1600 and 1602 are checked first, so they win even though 1300
                        // and 3300 have their own shorter title in the inner branch.
                        case 4033: //融资融券信用合约未平仓查询
                            if ((AppState.config.branchId == 1600) || (AppState.config.branchId == 1602)) {
                                pageInfo.title = "信用合约未平仓查询";
                            } else {
                                if ((AppState.config.branchId == 1300) || (AppState.config.branchId == 3300)) {
                                    pageInfo.title = "合约查询";
                                } else {
                                    pageInfo.title = "融资融券信用合约未平仓查询";
                                }
                            }
                            break;

                        // This page uses a different branch set (3000, 3001) for its alternative
                        // title than the open-position page above.
                        case 4034: //融资融券信用合约已平仓查询
                            if ((AppState.config.branchId == 1600) || (AppState.config.branchId == 1602)) {
                                pageInfo.title = "信用合约已平仓查询";
                            } else {
                                if ((AppState.config.branchId == 3001) || (AppState.config.branchId == 3000)) {
                                    pageInfo.title = "已了结合约查询";
                                } else {
                                    pageInfo.title = "融资融券信用合约已平仓查询";
                                }
                            }
                            break;

                        case 4038: //查询担保品
                            pageInfo.title = "查询担保品";
                            break;

                        case 4039: //融资融券交割单查询

                            if ((AppState.config.branchId == 1600) || (AppState.config.branchId == 1602)) {
                                pageInfo.title = "交割单查询";
                            } else {
                                pageInfo.title = "融资融券交割单查询";
                            }
                            break;
                        case 4040: //融资融券对账单查询

                            if ((AppState.config.branchId == 1600) || (AppState.config.branchId == 1602)) {
                                pageInfo.title = "对账单查询";
                            } else {
                                pageInfo.title = "融资融券对账单查询";
                            }
                            break;

                        case 2534: //可认购基金
                            pageInfo.title = "可认购基金";
                            break;
                        case 2535: //可申购基金
                            pageInfo.title = "可申购基金";
                            break;
                        case 2526: //基金开户
                            pageInfo.title = "基金开户";
                            break;

                        case 2525: //基金净值
                            pageInfo.title = "基金净值";
                            break;

                        case 2528: //基金帐户
                            pageInfo.title = "基金账户";
                            break;

                        case 2530: //查询基金公司
                            pageInfo.title = "基金公司";
                            break;
                            
                        case 2612: //一键式开户
                            pageInfo.title = "一键式开户";
                            break;
                        case 2603: //可定投基金
                            pageInfo.title = "可定投基金";
                            break;

                        // Only branch 3300 differs here; the switch on branchId has a single
                        // special case, and every other branch gets the default title.
                        case 2607: //已定投基金
                        	switch(AppState.config.branchId){
                        	case 3300:
                        		 pageInfo.title = "基金定投";
                        		break;
                        	default:
	                            pageInfo.title = "已定投基金";
	                            break;
                        	}
                            break;

                        case 2613:
                            // Calling equals on the result assumes getParam with false never
                            // returns null for this key; the title changes only when the value is
                            // exactly "1120".
                            if (AppUtil.getParam("PARAM_YIJIAN_XIANSHI", false).equals("1120")) {
                                pageInfo.title = "组合基金";
                            } else {
                                pageInfo.title = "组合申购";
                            }
                            break;
                        case 2614:
                            pageInfo.title = "组合赎回";
                            break;
                            
                        case 4090: //转融券预约期限费率查询
                            pageInfo.title = "转融券预约期限费率查询";
                            break;

                        case 4093: //新股配号查询
                            pageInfo.title = "新股配号查询";
                            break;

                        case 2139: //资金归集 
                            pageInfo.title = "资金归集";
                            break;

                        case 2155: //历史内转查询
                            pageInfo.title = "历史内转查询";
                            break;
                        case 2126: //股东资料
                            pageInfo.title = "股东资料";
                            break;
                        case 2125: //查询配号
                            pageInfo.title = "查询配号";
                            break;
                        case 3502:
                            pageInfo.title = "提前购回";
                            break;
                        case 3503: //委托查询
                            pageInfo.title = "委托查询";
                            break;
                        case 3505: //历史委托查询
                            pageInfo.title = "历史委托查询";
                            break;
                        case 3507: //未到期查询
                            pageInfo.title = "未到期查询";
                            break;
                        case 4677: //未到期回购查询
                            pageInfo.title = "未到期回购查询";
                            break;
                        case 3509: //续作终止
                            pageInfo.title = "续作终止";
                            break;
                        case 3510: //续作终止
                            pageInfo.title = "续作终止";
                            break;
                        case 3512: //预约提前购回
                            pageInfo.title = "预约提前购回";
                            break;
                        // 3516 has no title of its own and falls through to share the title of
                        // 4674.
                        case 3516:
                        case 4674: //质押明细查询
                            pageInfo.title = "质押明细查询";
                            break;
                        case 4050:
                            pageInfo.title = "划转流水";
                            break;
                        case 4080:
                            pageInfo.title = "已偿还融券负债";
                            break;
                        case 4079:
                            pageInfo.title = "已偿还融资负债";
                            break;
                        case 4051:
                            if (AppState.config.branchId == 3300) {
                                pageInfo.title = "融资标的";
                            } else {
                                pageInfo.title = "标的券查询";
                            }
                            break;
                        case 4085:
                            pageInfo.title = "预约合约查询";
                            break;
                        case 4052:
                            if (AppState.config.branchId == 3300) {
                                pageInfo.title = "融券券源查询";
                            } else {
                                pageInfo.title = "可融证券";
                            }
                            break;
                        case 4053:
                            if (AppState.config.branchId == 3300) {
                                pageInfo.title = "融资负债明细";
                            } else {
                                pageInfo.title = "融资债细";
                            }
                            break;
                        case 4054:
                            if (AppState.config.branchId == 3300) {
                                pageInfo.title = "融券负债明细";
                            } else {
                                pageInfo.title = "融券债细";
                            }
                            break;
                        case 4055:
                            pageInfo.title = "负债变动流水";
                            break;
                        case 4081:
                            pageInfo.title = "历史非交易划转查询";
                            break;
                        case 2124: //交割单查询
                            pageInfo.title = "交割单查询";
                            break;
                        case 2153: //对账单查询
                            pageInfo.title = "对账单查询";
                            break;
                        case 2154: //计划转账查询
                            pageInfo.title = "计划转账查询";
                            break;
                        case 20053: //OTC份额查询
                            pageInfo.title = "OTC份额查询";
                            break;
                        case 2123: //资金流水
                            pageInfo.title = "资金流水";
                            break;
                        case 2132: //转账流水
                            pageInfo.title = "转账流水";
                            break;
                        case 2137: //转账流水
                            pageInfo.title = "转账流水";
                            break;
                        case 4018: //转账流水
                            pageInfo.title = "转账流水";
                            break;

                        case 20051: //OTC当日委托
                            pageInfo.title = "OTC当日委托";
                            break;
                        case 4155: //当日委托
                            pageInfo.title = "当日委托";
                            break;
                        case 4028: //划转撤单
                            pageInfo.title = "划转撤单";
                            break;
                        case 4030: //融资融券历史委托
                            if ((AppState.config.branchId == 1600) || (AppState.config.branchId == 1602)) {
                                pageInfo.title = "历史委托";
                            } else {
                                pageInfo.title = "融资融券历史委托查询";
                            }

                            break;
                        case 20052: //OTC委托撤单
                            pageInfo.title = "OTC委托撤单";
                            break;
                        case 4029: //融资融券历史成交
                            if ((AppState.config.branchId == 1600) || (AppState.config.branchId == 1602)) {
                                pageInfo.title = "历史成交";
                            } else {
                                pageInfo.title = "融资融券历史成交查询";
                            }
                            break;
                        case 20050: //OTC产品查询
                            pageInfo.title = "OTC产品查询";
                            break;
                        // Two page codes share one title; adding a case between them would split
                        // them.
                        case 4094:
                        case 12384:
                            pageInfo.title = "新股中签查询";
                            break;
                        case 2524: //基金转换
                            pageInfo.title = "基金转换";
                            break;

                        case 4622: //多空比
                            pageInfo.title = "本期多空比";
                            break;
                        case 4625: //委托盈亏预估
                            pageInfo.title = "本期委托盈亏预估";
                            break;
                        case 4623: //委托查询
                            pageInfo.title = "本期委托查询";
                            break;
                        case 4624: //委托查询
                            pageInfo.title = "下期委托查询";
                            break;
                        // Two unrelated page codes map to the same cancel title by falling
                        // through.
                        case 2519: //撤销委托
                        case 4156: //撤销委托
                            pageInfo.title = "撤销委托";
                            break;
                        case 4616: //委托撤单
                            pageInfo.title = "委托撤单";
                            break;
                        case 4678: //标准券明细查询
                            pageInfo.title = "标准券明细查询";
                            break;
                        // 2105 is also in the reload list in onRefreshRequested, so this page both
                        // reloads on refresh and gets this title.
                        case 2656: //查撤委托
                        case 2105: //查撤委托
                            pageInfo.title = "查撤委托";
                            break;
                        case 2106: //查询资金
                            pageInfo.title = "查询资金";
                            break;
                        // Only branch 1602 shows the holdings wording; all other branches use the
                        // generic stock query title.
                        case 2107: //查询股票
                            if (AppState.config.branchId == 1602) {
                                pageInfo.title = "我的持仓";
                            } else {
                                pageInfo.title = "查询股票";
                            }
                            break;
                        case 2108:
                            pageInfo.title = "当日委托";
                            break;
                        case 2109:
                            pageInfo.title = "当日成交";
                            break;
                        case 2120:
                            pageInfo.title = "资产总值";
                            break;

                        // Four page codes share this title by falling through; 2121 below sets the
                        // same text in a separate case.
                        case 2521: //历史成交
                        case 4621: //历史成交
                        case 4699: //历史成交
                        case 4157: //历史成交
                            pageInfo.title = "历史成交";
                            break;

                        case 2121: //历史成交
                            pageInfo.title = "历史成交";
                            break;

                        // Five page codes fall through to one history title.
                        case 2520: //历史委托
                        case 2655: //历史委托
                        case 12385: //历史委托
                        case 4620: //历史委托
                        case 4158: //历史委托
                            pageInfo.title = "历史委托";
                            break;

                        case 2522: //当日委托
                            pageInfo.title = "当日委托";
                            break;

                        case 2623: //LOF历史委托
                            pageInfo.title = "LOF历史委托";
                            break;
                        case 2626: //LOF历史成交
                            pageInfo.title = "LOF历史成交";
                            break;

                        case 3001: //委托查询
                            pageInfo.title = "委托查询";
                            break;

                        case 3002: //三板撤单
                            pageInfo.title = "三板撤单";
                            break;

                        case 3004: //三板行情
                            pageInfo.title = "三板行情";
                            break;

                        case 12336:
                            pageInfo.title = "查询可申购新股";
                            break;
                        case 12367: //历史成交汇总
                            pageInfo.title = "历史成交汇总";
                            break;
                        case 12365: //证券出借合约查询
                            pageInfo.title = "证券出借合约查询";
                            break;
                        case 4084: //转融通预约标的信息查询


                            pageInfo.title = "转融通预约标的信息查询";


                            break;
                        case 13665:
                            pageInfo.title = "债券撤单";
                            break;

                        case 13451: //综合查询-周版
                            pageInfo.title = "周版综合查询";
                            break;
                        case 13452: //周版撤单查询
                            pageInfo.title = "周版撤单查询";
                            break;
                        case 13450: //综合查询-日版
                            pageInfo.title = "日版综合查询";
                            break;
                        case 4070: //专项股票头寸
                            pageInfo.title = "专项股票头寸";
                            break;
                        case 4071: //专项资金头寸
                            pageInfo.title = "专项资金头寸";
                            break;
                        case 4092: //新股申购额度
                        case 12366: //新股申购额度
                            pageInfo.title = "新股申购额度查询";
                            break;
                        case 4096:
                        case 12335:
                            pageInfo.title = "委托查询";
                            break;
                        case 4111:
                            pageInfo.title = "服务策略";
                            break;
                        case 4117: //预约取款
                            pageInfo.title = "预约取款";
                            break;
                        case 4057: //资金历史
                            pageInfo.title = "资金历史";
                            break;
                        case 4088:
                            pageInfo.title = "查询专项证券申报委托";
                            break;
                        case 4087:
                            pageInfo.title = "查询专项头寸标的券";
                            break;
                        case 4260:
                        case 4264:
                            pageInfo.title = "股票认购查询";
                            break;
                        case 4255: //现金认购
                            pageInfo.title = "现金认购查询";
                            break;
                        case 4262:
                            pageInfo.title = "深市认购查询";
                            break;
                        case 4254:
                            pageInfo.title = "ETF委托撤单";
                            break;
                        case 2146:
                        case 4159:
                            pageInfo.title = "持仓产品";
                            break;
                        case 2141:
                            pageInfo.title = "调拨流水";
                            break;
                        case 4132:
                            pageInfo.title = "可申购产品";
                            break;
                        case 4131:
                            pageInfo.title = "可认购产品";
                            break;
                        case 4162:
                            pageInfo.title = "示例账户查询";
                            break;
                        case 4161:
                            pageInfo.title = "基金开户";
                            break;
                        // 2515 and 4160 are also reload codes in onRefreshRequested; they share
                        // one title here.
                        case 2515:
                        case 4160:
                            pageInfo.title = "分红设置";
                            break;
                        case 1071:
                            pageInfo.title = "持仓消息";
                            break;
                        case 4638:
                            pageInfo.title = "行情查询";
                            break;
                        case 4654:
                            pageInfo.title = "基金撤单";
                            break;
                        case 4655:
                            pageInfo.title = "查询委托";
                            break;
                        case 4656:
                            pageInfo.title = "查询成交";
                            break;
                        case 20013: //OTC电子合同
                            pageInfo.title = "OTC电子合同查询";
                            // This second assignment replaces the one on the line above, so the
                            // title shown for 20013 is this later text.
                            pageInfo.title = "转融券预约期限费率查询";           
                            break;
                        case 2533: //持仓基金
                        case 4125: //持仓基金
                        case 4361: //持仓基金
                        case 4617: //持仓基金
                            pageInfo.title = "持仓基金";
                            break;
                        // Codes not listed fall back to PARAM_TITLE again; since it was already
                        // null or empty to get here, the title may stay null or empty.
                        default:
                            pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
                            break;
                    }
                }
            }

            // The financing title is shown only when no refresh is running, so an ongoing refresh
            // does not redraw the title partway through.
            if (!this.refreshing) {
                this.showFinancingTitle();
            }

        }
    }

    /**
     * Asks for confirmation before applying for an extension of the selected item. The cell
     * argument is not read.
     */
    public void confirmExtend(TextCell cell) {

        // A request is posted only when a row is selected and there are at least two rows; with
        // fewer rows, a null row array or contactIndex at -1, the call does nothing. The check
        // does not confirm that contactIndex lies within rows.
        if ((contactIndex >= 0) && (pageInfo.rows != null) && (pageInfo.rows.length >= 2)) {
            // The request is tagged with the current page code, so the response is handled in the
            // context of this page; the trailing 0 is passed through unchanged.
            this.postRequest((pageInfo.pageType), "申请展期确认信息", "您确定对所选定项进行申请展期？", 0);
        }
    }

}
