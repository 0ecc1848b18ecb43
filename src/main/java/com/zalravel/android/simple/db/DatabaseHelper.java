/*
 * Opens a SQLite database and creates tables, views and indexes from a list of names plus a map
 * from each name to its definitions. The constructor opens the database writable, which may
 * trigger onUpgrade. onUpgrade only records the new version; the constructor then replaces the
 * file with a copy from a raw resource of the same base name and stamps that version. The class
 * also offers a query that returns rows as string maps, type-coded conversion between Cursor or
 * ContentValues and DataField, and deletion. The cursor field is shared by queries and closed
 * after each one.
 */
package com.zalravel.android.simple.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

/**
 * 数据库操作基类
 */

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Names are created in list order; each name is the key for its definitions in tableDefs.
	 */
	protected LinkedList tableNames = null;
	/**
	 * Each value is a String[] of column definitions, or of SQL fragments for views and indexes.
	 */
	protected Map tableDefs = null;
	protected Cursor cursor = null;
	private String dbName = "";
	private SQLiteDatabase database;
	/**
	 * Set by onUpgrade while the constructor opens the database. A non-zero value tells the
	 * constructor to replace the file; it is reset to 0 afterwards.
	 */
	private int upgradeVersion = 0;
	
	/**
	 * The resource name is the part before the first dot, so "quote.db" looks up "quote";
	 * rawDbName must therefore contain a dot. Returns true only when the copy finishes and both
	 * streams close.
	 */
	public static boolean copyDatabaseFromRaw(String rawDbName)
	{
		boolean ret = false;
		if (!AppUtil.isEmpty(rawDbName))
		{
			int rawDbId = AppUtil.getRawResourceId(AppState.activity, rawDbName.substring(0, rawDbName.indexOf(".")));
			if (rawDbId != 0){
				String dbFileName = "/data/data/" + AppUtil.getPackageName() + "/databases/" + rawDbName;
				
				File dir = new File("/data/data/" + AppUtil.getPackageName() + "/databases/");
				// mkdir creates only the last directory level.
				if (!dir.exists()){
					dir.mkdir();
				}
				
				FileOutputStream output = null;
				try{
					output = new FileOutputStream(dbFileName);
				}catch (FileNotFoundException e){
					e.printStackTrace();
					// If the target file cannot be opened, returns false before the resource is
					// opened.
					return ret;
				}
				
				InputStream is = AppState.activity.getResources().openRawResource(rawDbId);
				
				byte[] buffer = new byte[8192];		//8k
				int count = 0;
				try{
					// Copies in 8 KB chunks and flushes after each write; the loop ends when read
					// returns 0 or -1.
					while ((count = is.read(buffer)) > 0){
						output.write(buffer, 0, count);
						output.flush();
					}
				}catch (IOException e1){ 
					return ret;
				}
				
				try{
					is.close();
					output.close();
					ret = true;
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	public DatabaseHelper(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int version,
			LinkedList tableNames, Map tableDefs) {
		super(context, dbName, factory, version);
		this.dbName = dbName;
		// Empty collections are ignored, so the fields stay null and createTables does nothing.
		if (tableNames != null && tableNames.size() > 0) {
			setTableNames(tableNames);
		}
		if (tableDefs != null && tableDefs.size() > 0) {
			setTableDefs(tableDefs);
		}
		// If SQLiteOpenHelper calls onCreate during this call, it runs before database is
		// assigned, so createTable receives null and skips. The explicit onCreate at the end is
		// what actually creates the tables.
		database = getWritableDatabase();
		if (upgradeVersion > 0) {
			close();
			// The version is stamped only when the delete and the copy both succeed. Setting it to
			// upgradeVersion keeps the reopen below from calling onUpgrade again.
			if (AppState.activity.deleteDatabase(dbName) && copyDatabaseFromRaw(dbName)) {
				SQLiteDatabase copied = SQLiteDatabase.openDatabase("/data/data/" + AppUtil.getPackageName() + "/databases/" + dbName, null, SQLiteDatabase.OPEN_READWRITE);
				copied.setVersion(upgradeVersion);
				copied.close();
			}
			// Cleared and reopened whether or not the copy worked.
			upgradeVersion = 0;
			database = getWritableDatabase();
		}
		// Safe to repeat for tables, since createTable uses "create table if not exists".
		onCreate(database);
	}
	
	/**
	 * Type codes map as follows: 6 int, 7 long, 8 short, 9 string, 3 blob, 4 double, 5 float. Any
	 * other code leaves the field unchanged. The column named by field.name must be in the cursor.
	 * Returns the same object it was given.
	 */
	public DataField readField(Cursor c, DataField field){
		if (c != null && field != null)
		{
			switch (field.type)
			{
			default:
				break;
			case 6:
				field.intValue = c.getInt(c.getColumnIndex(field.name));
				break;
			case 7:
				field.longValue = c.getLong(c.getColumnIndex(field.name));
				break;
			case 9:
				field.stringValue = c.getString(c.getColumnIndex(field.name));
				break;
			case 8:
				field.shortValue = c.getShort(c.getColumnIndex(field.name));
				break;
			case 3:
				field.bytesValue = c.getBlob(c.getColumnIndex(field.name));
				break;
			case 4:
				field.doubleValue = c.getDouble(c.getColumnIndex(field.name));
				break;
			case 5:
				field.floatValue = c.getFloat(c.getColumnIndex(field.name));
				break;
			}
		}
		return field;
	}
	
	/**
	 * Returns null for an empty table name or on any exception. Returns an empty Vector when there
	 * is no database or no rows. Every value is read as a string; columns must be non-null, since
	 * its length drives the loop.
	 */
	public Vector queryMaps(String table, String[] columns,
			String selection, String[] selectionArgs,
			String orderBy, String limit) {
		Vector rows = new Vector();
		if ((table == null) || (table.length() <= 0)) {
			rows = null;
		} else if (getDatabase() != null) {
			// An empty orderBy is passed as null so the query has no ORDER BY.
			if (AppUtil.isEmpty(orderBy)) {
				orderBy = null;
			}
			try {
				cursor = getDatabase().query(table, columns,
						selection, selectionArgs, null, null,
						orderBy, limit);
				if (cursor != null) {
					rows.clear();
					cursor.moveToFirst();
					while (true) {
						if (cursor.isAfterLast())
							break;
						Map<String, String> row = new HashMap<String, String>();
						row.clear();
						for (int i = 0; i < columns.length; i++) {
							String column = columns[i];
							// Strips a table prefix for the map key, so "t.code" becomes "code".
							if (column.indexOf(".") > 0) {
								column = column.substring(1 + column.indexOf("."));
							}
							row.put(column,
									cursor.getString(cursor.getColumnIndex(column)));
						}
						rows.add(row);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				Logger.log("db", "query();" + e);
				rows = null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return rows;
	}

	/**
	 * Requires both names and definitions to be non-empty. A name with no definitions, or an empty
	 * array of them, is skipped.
	 */
	public void createTables() {
		if ((getTableNames() != null)
				&& (getTableNames().size() > 0)
				&& (getTableDefs() != null)
				&& (getTableDefs().size() > 0))
		{
			int i = 0;
			for (i = 0;; i++) {
				if (i >= getTableNames().size()) {
					return;
				}

				boolean isTable = true;
				String createSql = "";
				String tableName = getTableNames().get(i).toString();
				String[] fields = (String[]) getTableDefs().get(tableName);
				if ((fields == null) || (fields.length <= 0)) {
					continue;
				}
				// For a plain table the definitions follow a leading id column, joined by commas.
				// For example, ["code text","name text"] gives "id integer primary key,code
				// text,name text".
				createSql = createSql + "id integer primary key,";

				// A name containing "(createview)" or "(createindex)" after its first character
				// drops the id prefix. Its fragments are concatenated without commas and run as
				// raw SQL.
				if (tableName.indexOf("(createview)") > 0) {
					createSql = "";
					isTable = false;
				} else if (tableName.indexOf("(createindex)") > 0) {
					createSql = "";
					isTable = false;
				}
				for (int j = 0; j < fields.length; j++) {
					createSql += fields[j];
					if ((j != fields.length - 1) && (isTable)) {
						createSql = createSql + ",";
					}
				}
				createTable(database, tableName, createSql, isTable);
			}
		}
	}

	/**
	 * Uses the same type codes as readField, plus 10, which stores SQL NULL. Any other code adds
	 * nothing.
	 */
	public void writeField(ContentValues cv, DataField field) {
		if (cv != null && field != null) {
			switch (field.type) {
			case 10:
				cv.putNull(field.name);
				break;
			case 6:
				cv.put(field.name, field.intValue);
				break;
			case 7:
				cv.put(field.name, field.longValue);
				break;
			case 5:
				cv.put(field.name, field.floatValue);
				break;
			case 4:
				cv.put(field.name, field.doubleValue);
				break;
			case 9:
				cv.put(field.name, field.stringValue);
				break;
			case 8:
				cv.put(field.name, field.shortValue);
				break;
			case 3:
				cv.put(field.name, field.bytesValue);
			}
		}
	}

	public void deleteRows(String table, String whereClause,
			String[] whereArgs) {
		if (getDatabase() == null) {
			return;
		}
		// With a null whereClause, SQLiteDatabase.delete removes every row. The number of rows
		// deleted is logged.
		int i = getDatabase().delete(table, whereClause,
				whereArgs);
		Logger.log("db", "delete();pos=" + i);
	}

	public void setTableNames(LinkedList tableNames) {
		this.tableNames = tableNames;
	}

	public void setTableDefs(Map tableDefs) {
		this.tableDefs = tableDefs;
	}

	public LinkedList getTableNames() {
		return this.tableNames;
	}

	public Map getTableDefs() {
		return this.tableDefs;
	}

	/**
	 * Reopens lazily if the cached handle is null.
	 */
	public SQLiteDatabase getDatabase() {
		if (database == null)
			database = getWritableDatabase();
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables();
	}

	/**
	 * Only records the target version, and only when the activity and dbName are available, since
	 * replacing the file needs both. The constructor performs the actual replacement.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		if (oldVersion < newVersion){
			if (AppState.activity != null && !AppUtil.isEmpty(dbName)){
				upgradeVersion = newVersion;
			}
		}
	}

	/**
	 * Skips empty names, empty SQL or a null database. An SQLException is caught and ignored, so
	 * createTables moves on to the next name.
	 */
	public void createTable(SQLiteDatabase db, String tableName, String createSql, boolean isTable){
		if (tableName == null || tableName.length() <= 0 ||
			createSql == null || createSql.length() <= 0 ||
			db == null){
			return;
		}
		try{
			if (!isTable)
				db.execSQL(createSql);
			else{
				String createTableSql = "create table if not exists " + tableName + "(" + createSql + ")";
				db.execSQL(createTableSql);
			}
		}catch (SQLException e){
		}
	}
}
