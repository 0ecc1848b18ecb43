/*
 * Exercises SqlTableDatabase end to end on a Robolectric activity. The constructor creates each
 * table named in the list from the column definitions in the map. insertRow writes a LinkedList of
 * DataField values as one row. queryRows reads the requested columns back as a Vector holding one
 * Vector per row. updateRows changes only the rows its where clause selects. The single test
 * relies on this order of calls: insert, query, update, then query again.
 */
package com.zalravel.android.simple.db;

import static org.junit.Assert.assertEquals;


import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqlTableDatabaseTest {

    /**
     * Builds one row in the shape insertRow takes: DataFields for stockcode and stocktype, each
     * carrying the same second argument the query below uses for that column. Their order makes
     * index 0 the code and index 1 the type when the row is read back.
     */
    private static LinkedList row(String code, int type) {
        LinkedList fields = new LinkedList();
        fields.add(new DataField("stockcode", 9, code));
        fields.add(new DataField("stocktype", 6, type));
        return fields;
    }

    @Test
    public void aTableIsCreatedAndItsRowsAreWrittenAndReadBack() {
        // The way the request cache opens its database: table names and their column definitions.
        LinkedList tables = new LinkedList();
        tables.add("trend");
        Map defs = new HashMap();
        defs.put("trend", new String[] { "stockcode varchar", "stocktype int" });
        SqlTableDatabase db = new SqlTableDatabase(Robolectric.setupActivity(android.app.Activity.class),
                "reqdata.db", 4, tables, defs);

        db.insertRow("trend", row("600000", 1));
        db.insertRow("trend", row("000001", 2));

        LinkedList wanted = new LinkedList();
        wanted.add(new DataField("stockcode", 9));
        wanted.add(new DataField("stocktype", 6));
        // The null where clause and null arguments select every row, and the fifth argument orders
        // by stockcode. So "000001" comes back first although it was inserted second, and "600000"
        // comes back at index 1.
        Vector rows = db.queryRows("trend", wanted, null, null, "stockcode", null);
        assertEquals(2, rows.size());
        // Each row keeps its own values (ordered by stockcode).
        Vector first = (Vector) rows.get(0);
        Vector second = (Vector) rows.get(1);
        assertEquals("000001", ((DataField) first.get(0)).stringValue);
        assertEquals(2, ((DataField) first.get(1)).intValue);
        assertEquals("600000", ((DataField) second.get(0)).stringValue);
        assertEquals(1, ((DataField) second.get(1)).intValue);

        // An update needs a where clause; then only the matching row changes.
        LinkedList change = new LinkedList();
        change.add(new DataField("stocktype", 6, 7));
        // The first update has no where clause and must change nothing. The last query proves it:
        // 000001 still reads type 2 after both updates.
        db.updateRows("trend", change, null, null);
        db.updateRows("trend", change, "stockcode=?", new String[] { "600000" });
        rows = db.queryRows("trend", wanted, "stockcode=?", new String[] { "600000" }, null, null);
        assertEquals(1, rows.size());
        assertEquals(7, ((DataField) ((Vector) rows.get(0)).get(1)).intValue);
        rows = db.queryRows("trend", wanted, "stockcode=?", new String[] { "000001" }, null, null);
        assertEquals(2, ((DataField) ((Vector) rows.get(0)).get(1)).intValue);
    }
}
