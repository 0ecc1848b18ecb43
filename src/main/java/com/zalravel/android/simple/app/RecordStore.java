/*
 * Static list of PacketRecords rebuilt from locally stored bytes. loadRecords reads the bytes from
 * a RequestPacket and splits them into 48-byte records. Each record goes through addRecord, which
 * skips a record whose keys match one already listed. loadRecords does not clear the list, so
 * records from earlier calls stay.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.RequestPacket;

import java.util.LinkedList;

public class RecordStore {
    public static LinkedList<PacketRecord> records = new LinkedList<PacketRecord>();

    public static void loadRecords() {
        try {
            RequestPacket rp = new RequestPacket(6, false);
            byte data[] = rp.getBytes();
            rp.release();
            // Bytes are used only when the length is a non-zero multiple of 48. For example, 96
            // bytes give two records, while 100 bytes give none.
            if (data != null && data.length > 0 && data.length % PacketRecord.recordSize() == 0) {
                int n = data.length / PacketRecord.recordSize();
                PacketRecord rec = null;
                int offset = 0;
                int i = 0;
                // A parse error stops the loop, but records already added stay; any exception is
                // swallowed in the same way.
                while (i < n && offset < data.length) {
                    rec = new PacketRecord();
                    offset = PacketRecord.parseFrom(rec, data, offset);
                    if (offset < 0)
                        break;
                    addRecord(rec);
                    i++;
                }
            }
        } catch (Exception exception) {
            // ignore
        }
    }

    public static boolean addRecord(PacketRecord record) {
        if (record == null)
            return false;
        boolean hasRecord = false;
        PacketRecord temp = null;
        for (int i = 0; i < records.size(); i++) {
            temp = records.get(i);
            // A duplicate needs equal sessionKey fields and equal tag-derived getSessionKey
            // values; if any of these is null, no match is made.
            if (temp == null || record == null || record.sessionKey == null || temp.sessionKey == null
                    || !record.sessionKey.equals(temp.sessionKey) || record.getSessionKey() == null || temp.getSessionKey() == null
                    || !record.getSessionKey().equals(temp.getSessionKey()))
                continue;
            hasRecord = true;
            break;
        }

        if (!hasRecord)
            records.add(record);
        // Returns true for every non-null record, even when a duplicate was skipped.
        return true;
    }
}
