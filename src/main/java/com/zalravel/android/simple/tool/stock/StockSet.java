package com.zalravel.android.simple.tool.stock;

import java.util.LinkedHashSet;
import java.util.Set;

/*
 * 交易股票集合：登录账号持有的股票代码（tradeStockShow 打开时存在）。
 * TradeLoginView makes a new set when another account logs in and calls apply() after each login
 * answer; nothing in the app fills it yet.
 */
public class StockSet {

    final Set<String> codes = new LinkedHashSet<String>();

    /** After a login answer: the codes of the earlier account are dropped. */
    public synchronized void apply() {
        codes.clear();
    }
}
