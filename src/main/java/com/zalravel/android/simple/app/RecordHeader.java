/*
 * An 8-byte record header: a 2-byte short version, then a 6-byte tag string. parseHeader fills it
 * and returns offset plus 8. It returns -1 when the header is null or the tag cannot be read.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.ByteUtil;

public class RecordHeader {
    public short version = 0;

    public String tag = "";

    public static int headerSize() {
        int size = 2;
        size += 6;

        return size;
    }

    public static int parseHeader(RecordHeader header, byte bs[], int offset) {
        if (header == null) {
            return -1;
        } else {
            header.version = ByteUtil.readShort(bs, offset);
            offset += 2;
            header.tag = ByteUtil.readString(bs, offset, 6);
            offset += 6;
            if (header.tag == null) {
                return -1;
            } else {
                // The tag is cut at the first NUL only when that NUL is past position 0; a NUL at
                // position 0 leaves the tag whole.
                int n = header.tag.indexOf(0);
                if (n > 0)
                    header.tag = header.tag.substring(0, n);

                return offset;
            }
        }
    }
}
