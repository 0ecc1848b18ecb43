/*
 * Keeps a list of items and answers prefix searches on their code. search and apply are both
 * synchronized on the set, so a clear can't run in the middle of a search. search walks the list
 * in order and returns at most maxCount matches; apply empties the list.
 */
package com.zalravel.android.simple.tool.stock;

import com.zalravel.android.simple.base.ListItem;

import java.util.LinkedList;

/*
 * 交易股票集合：登录账号持有的股票（代码、名称、市场），tradeStockShow 打开时存在。
 * ViewGroupBase looks the name and market of a code up in it; TradeLoginView makes a new set
 * when another account logs in and calls apply() after each login answer. Nothing in the app
 * fills it yet, so a search finds nothing.
 */
public class StockSet {

    final LinkedList<ListItem> stocks = new LinkedList<ListItem>();

    /** The stocks whose code starts with code, at most maxCount of them. */
    public synchronized LinkedList search(String code, int maxCount) {
        LinkedList<ListItem> found = new LinkedList<ListItem>();
        if (code == null)
            return found;
        for (ListItem item : stocks) {
            // The limit is checked before each item is looked at, so a maxCount of zero or less
            // returns an empty list.
            if (found.size() >= maxCount)
                break;
            if (item.code != null && item.code.startsWith(code))
                found.add(item);
        }
        return found;
    }

    /** After a login answer: the stocks of the earlier account are dropped. */
    public synchronized void apply() {
        stocks.clear();
    }
}
