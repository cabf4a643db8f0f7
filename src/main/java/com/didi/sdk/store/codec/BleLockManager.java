/*
 * Converts a long into its eight big-endian bytes by writing it into one static ByteBuffer.
 */
package com.didi.sdk.store.codec;

import java.nio.ByteBuffer;

public class BleLockManager {
    private static ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);

    public static byte[] toBytes(long x) {
        buffer.putLong(0, x);
        return buffer.array();
    }

}
