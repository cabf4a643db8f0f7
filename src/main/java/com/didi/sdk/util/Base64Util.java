package com.didi.sdk.util;

import android.util.Base64;

/**
 * Base64 text of bytes, on one line.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
