/*
 * Writes a stock-list update into the local database: it resets the stored update date, then
 * applies market rows, then stock rows. A market row is [type, id, status]; status 2 deletes the
 * market and every local stock of that type, and status 1 inserts it. A stock row is [type, code,
 * name, stockpyjc value, operation]. Operations 1 and 2 replace the stock keyed by code and type,
 * operation 3 deletes it, and null or short rows are skipped.
 */
package com.zalravel.android.simple.layout;

import android.util.Log;

import com.zalravel.android.simple.tool.Logger;

class UpdateStockTask implements Runnable {
    private final String updateDate;
    private final String[][] markets;

    @Override
    public void run() {
        String sql;
        // Emptying the table first leaves the new date as its only row.
        sql = String.format("delete from %s", "stockupdata");
        owner.dbHelper.getDatabase().execSQL(sql, new Object[0]);
        sql = String.format("insert into %s(%s) values(?)", "stockupdata", "updatedate");
        owner.dbHelper.getDatabase().execSQL(sql, new Object[] {updateDate});

        long startTime = System.currentTimeMillis();
        // A null or empty markets array skips straight to the stock rows.
        if (markets != null && markets.length > 0) {
            for (int i = 0; i < markets.length; ++i) {
                final String[] marketInfo = markets[i];
                if (marketInfo == null) {
                    continue;
                }
                // Three fields are needed because the status is at index 2.
                if (marketInfo.length < 3) {
                    continue;
                }
                String marketstatus = marketInfo[2];
                // Statuses are compared as exact strings; any other value changes nothing.
                if (marketstatus.equals("2")) {
                    sql = String.format("delete from %s where %s=?", "marketlist", "markettype");
                    owner.dbHelper.getDatabase().execSQL(sql, new Object[]{marketInfo[0]});
                    Log.e("Toum", "UpdateStock--DeleteMarket:" + (i + 1) + ";" + marketInfo[0] + ";" + marketInfo[1] + ";" + marketInfo[2]);

                    // The market's stocks go with it: their stocktype is the market's type.
                    sql = String.format("delete from %s where %s=?", "userstocklocal", "stocktype");
                    owner.dbHelper.getDatabase().execSQL(sql, new Object[]{marketInfo[0]});
                    Log.e("Toum", "UpdateStock--DeleteMarketWithStockTable:" + (i + 1) + ";" + marketInfo[0] + ";" + marketInfo[1] + ";" + marketInfo[2]);
                }
                if (marketstatus.equals("1")) {
                    sql = String.format("insert into %s(%s, %s, %s) values(?, ?, ?)",
                            "marketlist", "markettype", "marketid", "marketstatus");
                    // Unlike the stock path, no delete runs before this insert.
                    owner.dbHelper.getDatabase().execSQL(sql, new Object[]{marketInfo[0], marketInfo[1], marketInfo[2]});
                    Logger.log("Toum", "UpdateStock--InsertMarket:" + (i + 1) + ";" + marketInfo[0] + ";" + marketInfo[1] + ";" + marketInfo[2]);
                }
            }
        }

        for (int i = 0; i < stocks.length; ++i) {
            final String[] stockInfo = stocks[i];
            if (stockInfo == null) {
                continue;
            }
            // Five fields are needed because the operation is at index 4.
            if (stockInfo.length < 5) {
                continue;
            }

            String type = stockInfo[4];
            // Operations 1 and 2 run the same delete-then-insert, so a stock already stored is
            // replaced rather than added twice; only their log text differs.
            if (type.equals("1")) {
                sql = String.format("delete from %s where %s=? and %s=?",
                        "userstocklocal", "stockcode", "stocktype");
                // Arguments follow the placeholders, code then type, which is the reverse of their
                // order in the row.
                owner.dbHelper.getDatabase().execSQL(sql, new Object[] {stockInfo[1], stockInfo[0]});
                sql = String.format("insert into %s(%s, %s, %s, %s, %s) values(?, ?, ?, ?, ?)",
                        "userstocklocal", "stockcode", "stockname",
                        "stockpyjc", "stocktype", "updatedate");
                // Every inserted stock gets the task's update date.
                owner.dbHelper.getDatabase().execSQL(sql, new Object[] {stockInfo[1], stockInfo[2],
                        stockInfo[3], stockInfo[0], updateDate});
                Log.e("Toum", "UpdateStock--InsertStock:" + (i + 1) + ";" + stockInfo[0] + ";" + stockInfo[1] + ";" + stockInfo[2] + ";" + stockInfo[3]);
            }
            else if (type.equals("2")) {
                sql = String.format("delete from %s where %s=? and %s=?",
                        "userstocklocal", "stockcode", "stocktype");
                owner.dbHelper.getDatabase().execSQL(sql, new Object[] {stockInfo[1], stockInfo[0]});
                sql = String.format("insert into %s(%s, %s, %s, %s, %s) values(?, ?, ?, ?, ?)",
                        "userstocklocal", "stockcode", "stockname",
                        "stockpyjc", "stocktype", "updatedate");
                owner.dbHelper.getDatabase().execSQL(sql, new Object[] {stockInfo[1], stockInfo[2],
                        stockInfo[3], stockInfo[0], updateDate});

                Log.e("Toum", "UpdateStock--UpdateStock:" + (i + 1) + ";" + stockInfo[0] + ";" + stockInfo[1] + ";" + stockInfo[2] + ";" + stockInfo[3]);
            }
            else if (type.equals("3")) {
                sql = String.format("delete from %s where %s=? and %s=?",
                        "userstocklocal", "stockcode", "stocktype");
                owner.dbHelper.getDatabase().execSQL(sql, new Object[] {stockInfo[1], stockInfo[0]});
                Log.e("Toum", "UpdateStock--DeleteStock:" + (i + 1) + ";" + stockInfo[0] + ";" + stockInfo[1] + ";" + stockInfo[2] + ";" + stockInfo[3]);
            }
        }
        // Long division gives whole seconds rounded down, so 2999 ms logs 2, and the date reset
        // done before startTime is not counted.
        Log.e("Toum", "UpdateStock---NeedTime:" + (System.currentTimeMillis() - startTime)/1000);
    }

    /**
     * Read without a null check, so it must be non-null when run starts.
     */
    private final String[][] stocks;
    final StockPage owner;

    /**
     * The arrays are kept by reference, so changes made to them before run are seen by it.
     */
    UpdateStockTask(final StockPage owner, final String updateDate, final String[][] markets, final String[][] stocks) {
        this.owner = owner;
        this.updateDate = updateDate;
        this.markets = markets;
        this.stocks = stocks;
    }
}
