/*
 * Caches answers to trend and technical-data requests in a local SQL database, one table per type,
 * both with the same columns. A page-bound instance picks its table from the request type.
 * saveAnswer keeps one row per FormBase stock code and type, holding the serialised answer and a
 * few request values. loadCached reads the rows for the current key, rebuilds a LinkRequest from
 * each and runs its handleAnswer, so the page gets the answer through the same path as a network
 * answer.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.FormBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.db.DataField;
import com.zalravel.android.simple.db.SqlTableDatabase;
import com.zalravel.android.simple.tool.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

public class ReqDataCache {

    private final String trendTable = "trendReq";
    private final String techTable = "techReq";
    private String[] columns = null;
    private Map columnMap = null;
    private final String idColumn = "id";
    private final String stockCodeColumn = "StockCode";
    private final String stockTypeColumn = "StockType";
    private final String errorNoColumn = "errorNo";
    private final String endDateColumn = "endDate";
    private final String startPosColumn = "startPos";
    private final String recDataColumn = "RecData";
    private final String lastTimeColumn = "LastTime";
    PageView form;
    private int type;
    SqlTableDatabase db = null;
    /**
     * Set only for type 1003 or 1004; it stays null for other types and for the no-argument
     * constructor.
     */
    private String tableName;


    /**
     * Reads the columns named in valueList from rows matching condition. loadCached treats the
     * result as a Vector of row Vectors of DataField. Returns null when there is no database or
     * the query throws.
     */
    public Vector query2(LinkedList valueList, String condition, String[] params) {
        if (db != null) {
            try {
                return db.queryRows(tableName, valueList, condition, params, "", "");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public ReqDataCache() {
        createDb();

    }

    public ReqDataCache(PageView form, int type) {

        this.form = form;
        this.type = type;
        // request types of trend and technical data
        switch (type) {
            case 1003:
                tableName = trendTable;
                break;
            case 1004:
                tableName = techTable;
                break;
        }
        createDb();


    }

    /**
     * Each call opens a new SqlTableDatabase on reqdata.db, version 4, with both tables and the
     * same seven columns.
     */
    public void createDb() {
        columns = new String[]{
                stockCodeColumn + " varchar",
                stockTypeColumn + " int",
                errorNoColumn + " int",
                startPosColumn + " int",
                endDateColumn + " varchar",
                lastTimeColumn + " varchar",
                recDataColumn + " BLOB"
        };
        columnMap = new HashMap();
        columnMap.put(trendTable, columns);
        columnMap.put(techTable, columns);

        LinkedList tableNames = new LinkedList();
        tableNames.add(trendTable);
        tableNames.add(techTable);
        db = new SqlTableDatabase(AppState.activity, "reqdata.db", 4, tableNames, columnMap);


    }

    public void insertRows(String tableName, LinkedList valueList) {
        if (db != null) {
            db.insertRow(tableName, valueList);
        }
    }

    public void updateRows(String tableName, LinkedList valueList, String condition,
                           String[] params) {
        db.updateRows(tableName, valueList, condition, params);

    }

    public void deleteRows(String condition, String[] params) {
        if (db != null) {
            db.deleteRows(tableName, condition, params);
        }
    }

    /**
     * The row key is FormBase.stockCode and FormBase.stockType at call time. A first query fetches
     * only the id of matching rows to count them. The value list, with id removed, then carries
     * the answer serialised by toBytes, along with the error number, start position, EndDate and
     * save time.
     */
    public boolean saveAnswer(LinkRequest res, String StockCode, String StockType) {

        LinkedList valueList = new LinkedList();
        valueList.add(new DataField(idColumn, 6, 0));
        Vector list = null;
        String[] params = new String[]{FormBase.stockCode, "" + FormBase.stockType};
        String querycondition = stockCodeColumn + "=?" + " and " + stockTypeColumn + "=?";

        list = query2(valueList, querycondition, params);
        valueList.remove(0);//id删除

        valueList.add(new DataField(stockCodeColumn, 9, FormBase.stockCode));
        valueList.add(new DataField(stockTypeColumn, 6, FormBase.stockType));
        valueList.add(new DataField(errorNoColumn, 6, res.errorNo));
        valueList.add(new DataField(startPosColumn, 6, res.startPos));
        valueList.add(new DataField(endDateColumn, 9, res.answerData.getString("EndDate")));
        valueList.add(new DataField(lastTimeColumn, 9, currentTime()));
        valueList.add(new DataField(recDataColumn, 3, res.answerData.toBytes()));

        // No match inserts a row, several matches are all deleted before one insert, and exactly
        // one match is updated. In each case one row is left for the key, and the method always
        // returns true.
        if (list == null || list.size() <= 0) {
            this.insertRows(tableName, valueList);
        } else if (list.size() > 1) {
            this.deleteRows(querycondition, params);
            this.insertRows(tableName, valueList);
        } else {
            this.updateRows(tableName, valueList, querycondition, params);
        }
        return true;
    }

    public String currentTime() {
        // hh is the 12-hour field and no am/pm marker is written, so 13:05 and 01:05 give the same
        // text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    public boolean loadCached() {
        LinkedList valueList = new LinkedList();
        // These DataFields name the columns to read and their kinds; the values are placeholders.
        // LastTime is not read back.
        valueList.add(new DataField(stockCodeColumn, 9, ""));
        valueList.add(new DataField(stockTypeColumn, 6, 0));
        valueList.add(new DataField(errorNoColumn, 6, 0));
        valueList.add(new DataField(startPosColumn, 6, 0));
        valueList.add(new DataField(endDateColumn, 9, ""));
        valueList.add(new DataField(recDataColumn, 3, new byte[0]));
        Vector list = null;
        String querycondition = stockCodeColumn + "=?" + " and " + stockTypeColumn + "=?";
        String[] params = new String[]{FormBase.stockCode, "" + FormBase.stockType};
        list = query2(valueList, querycondition, params);

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Vector row = (Vector) list.elementAt(i);

                if (row != null) {
                    Logger.log("db", "query();size=" + list.size());
                    LinkRequest req = new LinkRequest();
                    // With isLocal false, errors in a replayed answer take the non-local path and
                    // are shown with kind 2.
                    req.isLocal = false;
                    req.fromDatabase = true;
                    req.form = form;
                    for (int k = 0; k < row.size(); k++) {
                        DataField field = (DataField) row.elementAt(k);

                        // The BLOB becomes the answer via fromBytes, and the key columns are
                        // skipped.
                        if (field.name.equals(recDataColumn)) {
                            req.answerData = new TztNetWork.Response();
                            byte[] res = field.bytesValue;
                            req.answerData.fromBytes(res);
                        } else if (!field.name.equals(stockCodeColumn) && !field.name.equals(stockTypeColumn)) {
                            if (field.name.equals(errorNoColumn)) {
                                req.errorNo = field.intValue;
                            } else if (field.name.equals(startPosColumn)) {
                                req.startPos = field.intValue;
                            } else if (field.name.equals(endDateColumn)) {
                                req.endDate = field.stringValue;
                            }
                        }
                    }

                    // handleAnswer runs once, after all fields of the row are read. An exception
                    // it throws is swallowed.
                    try {
                        req.handleAnswer(null);
                    } catch (Exception e) {
                    }
                }
            }
            // Returns true whether or not any row was found.
            return true;
        } else {
            return true;
        }
    }


    // The names the chart pages use for saveAnswer and loadCached.
    public boolean store(LinkRequest res, String stockCode, String stockType) { return saveAnswer(res, stockCode, stockType); }
    public boolean fetch(LinkRequest res, String stockCode, String stockType) { return saveAnswer(res, stockCode, stockType); }
    public boolean load() { return loadCached(); }
}
