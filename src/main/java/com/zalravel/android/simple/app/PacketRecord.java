/*
 * Fixed-size record read from a byte array. It holds an 8-byte RecordHeader, two 16-byte strings
 * and two 4-byte ints, 48 bytes in all. parseFrom fills one record and returns the offset just
 * past it. recordSize gives the 48-byte stride that RecordStore uses to split a buffer.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.ByteUtil;

public class PacketRecord {
    public RecordHeader header = new RecordHeader();

    public String sessionKey = "";

    public String clientKey = "";

    public int sequence = 0;

    public int length = 0;

    /**
     * Returns -1 for a null record and passes on a negative header result; otherwise it returns
     * offset plus 48, so a start at 0 gives 48.
     */
    public static int parseFrom(PacketRecord record, byte bs[], int offset) {
        if (record == null) {
            return -1;
        } else {
            offset = RecordHeader.parseHeader(record.header, bs, offset);
            if (offset < 0) {
                return offset;
            }
            record.sessionKey = ByteUtil.readString(bs, offset, 16);
            offset += 16;
            record.clientKey = ByteUtil.readString(bs, offset, 16);
            offset += 16;
            record.sequence = ByteUtil.readInt(bs, offset);
            offset += 4;
            record.length = ByteUtil.readInt(bs, offset);
            offset += 4;

            return offset;
        }
    }

    public static int recordSize() {
        int size = RecordHeader.headerSize();
        size += 16;
        size += 16;
        size += 4;
        size += 4;

        return size;
    }

    /**
     * Built from header.tag, not from the sessionKey field. It keeps the text before the first NUL
     * when that NUL is past position 0, then trims it.
     */
    public String getSessionKey() {
        String tag = "";

        if (header.tag == null) {
            return tag;
        } else {
            int zeroIndex = header.tag.indexOf(0);
            tag = (zeroIndex > 0) ? header.tag.substring(0, zeroIndex).trim() : header.tag.trim();
            return tag;
        }
    }
}
