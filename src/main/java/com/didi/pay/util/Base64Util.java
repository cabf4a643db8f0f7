package com.didi.pay.util;

import android.util.Base64;

/**
 * Base64 decoding of the pay pages' inline data, such as the images of "data:" URLs.
 */
public class Base64Util {

    private static final Base64Util INSTANCE = new Base64Util();

    private Base64Util() {
    }

    public static Base64Util getInstance() {
        return INSTANCE;
    }

    /** The bytes of standard Base64 text. */
    public byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
