/*
 * Owns a DatabaseHelper over three tables: the update date, the market list and the local stocks,
 * each declared here by name with its column specs. Reads query the helper's database directly and
 * always close their cursor in finally. Writes go through UpdateStockTask, either on the caller's
 * thread or on a new one.
 */
package com.zalravel.android.simple.layout;

import android.database.Cursor;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.db.DatabaseHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The stock list kept on the device: the markets, the stocks (code, name, initials, type) and the
 * date of the last update, which the start page sends as BeginDate so that the server answers
 * only what changed since (UpdateStockTask writes each answer).
 */
public class StockPage {
	static final String DB_NAME = "tztstocklist.db";

	final DatabaseHelper dbHelper;

	public StockPage(AppState state) {
		// The list fixes the order of the tables, and the map gives each table's columns as "name
		// type" strings under the same key.
		LinkedList<String> tables = new LinkedList<String>();
		Map<String, String[]> defs = new HashMap<String, String[]>();
		tables.add("stockupdata");
		defs.put("stockupdata", new String[] { "updatedate text" });
		tables.add("marketlist");
		defs.put("marketlist", new String[] { "markettype text", "marketid text", "marketstatus text" });
		tables.add("userstocklocal");
		defs.put("userstocklocal", new String[] { "stockcode text", "stockname text", "stockpyjc text",
				"stocktype text", "updatedate text" });
		dbHelper = new DatabaseHelper(AppState.activity, DB_NAME, null, 1, tables, defs);
	}

	/** True once stocks have been stored. */
	public boolean hasData() {
		Cursor cursor = dbHelper.getDatabase().rawQuery("select count(*) from userstocklocal", null);
		try {
			// A count query returns one row, so this is false only when the count is zero or the
			// cursor is somehow empty.
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	/** The date of the last update, "" before the first. */
	public String getBeginDate() {
		Cursor cursor = dbHelper.getDatabase().rawQuery("select updatedate from stockupdata", null);
		try {
			// Only the first row is read, and a null date also gives "".
			return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	/** Stores an answer now: its stock rows, market rows and update date. */
	public void applyStockGrid(String[][] stocks, String[][] markets, String endDate) {
		new UpdateStockTask(this, endDate, markets, stocks).run();
	}

	/** Stores a large answer on its own thread. */
	public void applyStockGridTimed(String[][] stocks, String[][] markets, String endDate) {
		// Returns at once, so a hasData or getBeginDate call made right after may still see the
		// state before this write.
		new Thread(new UpdateStockTask(this, endDate, markets, stocks)).start();
	}
}
