/*
 * Adds DataField-based row access on top of DatabaseHelper. queryRows returns each row as a Vector
 * of newly filled DataField objects in the order of the given field list. insertRow and updateRows
 * build ContentValues from such a list through writeField. Each method obtains the database with
 * getWritableDatabase; queryRows and updateRows close it when done.
 */
package com.zalravel.android.simple.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.Logger;

import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

public class SqlTableDatabase extends DatabaseHelper {

	public SqlTableDatabase(Context context, String dbName, int version,
			LinkedList tableNames, Map tableDefs) {
		// Uses no CursorFactory.
		this(context, dbName, null, version, tableNames, tableDefs);
	}

	public SqlTableDatabase(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int version,
			LinkedList tableNames, Map tableDefs) {
		super(context, dbName, factory, version, tableNames, tableDefs);
	}

	/**
	 * Returns null for an empty table name or field list, and an empty Vector when no row matches.
	 * On an exception the error is logged and the rows read so far are returned.
	 */
	public Vector queryRows(String tbName, LinkedList fields,
			String whereClause, String[] whereArgs, String orderBy, String limit) {
		Vector rows = new Vector();
		if ((tbName == null) || (tbName.length() <= 0) || fields == null
				|| fields.size() <= 0) {
			rows = null;
		} else {
			SQLiteDatabase sqlitedb = getWritableDatabase();
			if (sqlitedb != null) {
				// A non-empty orderBy gets " asc" appended, so "price" becomes "price asc".
				if (AppUtil.isEmpty(orderBy)) {
					orderBy = "";
				} else {
					orderBy = orderBy + " asc";
				}
				try {
					String[] columns = new String[fields.size()];
					// Fills the column names first. When i reaches the list size, it runs the
					// query once and leaves the loop.
					for (int i = 0;; i++) {
						if (i >= fields.size()) {
							cursor = sqlitedb.query(tbName, columns,
									whereClause, whereArgs, null, null,
									orderBy, limit);
							if (cursor != null) {
								cursor.moveToFirst();
								while (true) {
									if (cursor.isAfterLast())
										break;
									// Each row gets its own list and its own DataField copies.
									Vector row = new Vector();
									for (int k = 0; k < columns.length; k++)
										row.add(readField(cursor, new DataField(
												((DataField) fields.get(k)).name, ((DataField) fields.get(k)).type)));
									rows.add(row);
									cursor.moveToNext();
								}
							}
							break;
						}
						columns[i] = ((DataField) fields.get(i)).name;
					}
				} catch (Exception e) {
					Logger.log("error", Logger.stackTrace(e));
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				sqlitedb.close();
			}
		}
		return rows;
	}

	/**
	 * Does nothing for an empty name or field list. Passing "id" as the null-column hack keeps an
	 * insert with no values valid. A failed insert is printed and not rethrown, and the new row id
	 * is logged on success.
	 */
	public void insertRow(String tbName, LinkedList fields) {
		if (tbName == null || tbName.length() <= 0 || fields == null
				|| fields.size() <= 0) {
			return;
		}
		SQLiteDatabase sqlitedb = getWritableDatabase();
		if (sqlitedb != null) {
			int size = fields.size();
			int i = 0;
			ContentValues cValues = new ContentValues();
			for (i = 0; i < size; i++) {
				super.writeField(cValues, (DataField) fields.get(i));
			}
			try {
				long j = sqlitedb.insertOrThrow(tbName, "id", cValues);
				Logger.log("db", "insert();pos=" + j);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public void updateRows(String tableName, LinkedList fields,
			String inWhereClause, String[] inWhereArgs) {
		// Requires a non-empty where clause and arguments, so this method never updates the whole
		// table.
		if ((tableName == null) || (tableName.length() <= 0) || (fields == null)
				|| (fields.size() <= 0) || (inWhereClause == null)
				|| (inWhereClause.length() <= 0) || (inWhereArgs == null)
				|| (inWhereArgs.length <= 0)) {
			return;
		}
		SQLiteDatabase sqlitedb = getWritableDatabase();
		if (sqlitedb != null) {
			int size = fields.size();
			int i = 0;
			ContentValues cValues = new ContentValues();
			for (i = 0; i < size; i++) {
				super.writeField(cValues, (DataField) fields.get(i));
			}
			int j = sqlitedb.update(tableName, cValues, inWhereClause,
					inWhereArgs);
			// Logs the number of rows changed.
			Logger.log("db", "update();rows=" + j);
			sqlitedb.close();
		}
	}
}
