package com.didi.unifylogin.utils;

import android.content.Context;

/**
 * Encrypts cells, ids and passwords for the passport server: RsaEncryptUtil under the name the
 * pages use.
 */
public class CellUtils {

    private CellUtils() {
    }

    public static String encrypt(Context context, String data) {
        return RsaEncryptUtil.getRSAData(context, data);
    }

    public static String encryptCell(Context context, String cell) {
        return RsaEncryptUtil.getRSAData(context, cell);
    }
}
