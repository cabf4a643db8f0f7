package com.didi.bike.bluetooth.lockkit.lock.nokelock.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 for the ids that H5 pages take as URL parameters (no line breaks).
 */
public class EncodeUtils {

    /**
     * The Base64 form of the text's UTF-8 bytes, as bytes.
     */
    public static byte[] base64Encode(String input) {
        return base64Encode(input == null ? new byte[0] : input.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The Base64 form of the id's decimal text, as bytes.
     */
    public static byte[] base64Encode(long id) {
        return base64Encode(String.valueOf(id));
    }

    public static byte[] base64Encode(byte[] input) {
        return Base64.encode(input, Base64.NO_WRAP);
    }

    /**
     * The Base64 form of the bytes, as text.
     */
    public static String base64Encode2String(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
