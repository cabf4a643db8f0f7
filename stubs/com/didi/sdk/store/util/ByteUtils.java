// Replacement for the store library's byte helper (its package came without files): a long from
// its eight bytes, most significant first.
package com.didi.sdk.store.util;

public final class ByteUtils {

    private ByteUtils() {
    }

    /** The long of the first eight bytes (big-endian); fewer bytes are read as the low ones. */
    public static long toLong(byte[] bytes) {
        long value = 0;
        if (bytes == null) {
            return value;
        }
        int n = Math.min(bytes.length, 8);
        for (int i = 0; i < n; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
