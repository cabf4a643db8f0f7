/*
 * Hashes a trace string with CRC32 after deleting each "zjy-dev-" occurrence, returning the
 * checksum as unpadded lowercase hex.
 */
package com.didi.cons.util;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class TraceUtil {
    public static String getTraceCrc32(String originTrace) {
        CRC32 crc32 = new CRC32();
        crc32.update(originTrace.replace("zjy-dev-", "").getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc32.getValue());
    }
}
