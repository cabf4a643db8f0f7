package com.didichuxing.bigdata.dp.locsdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Coding helpers of the location requests. The request body's encryption is not here: its
 * algorithm is not in this tree.
 */
public final class Const {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Const() {
    }

    /** The data compressed with GZIP; null when it cannot be. */
    public static byte[] getGZipCompressed(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /** Lower-case hex of the bytes, two digits each. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
