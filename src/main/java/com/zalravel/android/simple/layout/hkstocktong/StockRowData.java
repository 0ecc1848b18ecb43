/*
 * Holds one row's quote fields as public strings and integers, tied to a list panel; it has no
 * behaviour of its own.
 */
package com.zalravel.android.simple.layout.hkstocktong;

class StockRowData {
    final StockListPanel2 stocklistPanel2;

    StockRowData(StockListPanel2 stocklistPanel2) {
        this.stocklistPanel2 = stocklistPanel2;
    }

    public String lastPrice;
    public String changeRate;
    public String stockName;
    public String stockCode;
    public int flag;
    public int type;
}
