/*
 * Turns a byte array into its MD5 digest as upper-case hex. Empty or null input gives "", and so
 * does a platform without MD5.
 */
package com.valrelin.bridge.hummer.apollo.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of downloaded bundles.
 */
public class EncryptUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** The MD5 of the bytes as upper-case hex; "" for no bytes. */
    public static String encryptMD5ToString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask drops the sign bits that the shift keeps: byte -85 shifts to -6 and
                // masks to 10, giving 'A', and its low nibble 11 gives 'B'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
