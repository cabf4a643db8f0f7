package com.didi.sdk.util;

import com.didi.sdk.security.SecurityUtil;

/**
 * The suuid of this install (see {@link SecurityUtil#getSUUID()}).
 */
public final class SUUIDHelper {

    private SUUIDHelper() {
    }

    public static String getDiDiSUUID() {
        return SecurityUtil.getSUUID();
    }
}
