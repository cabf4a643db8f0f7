/*
 * Holds one process-wide MapParamWrapper in a static field: setParams overwrites it, and
 * getmParams returns the latest value, or null before any set.
 */
package com.didi.pay.util;

import com.didi.payment.base.utils.MapParamWrapper;

public class HummerPayParamsUtils {

    private static MapParamWrapper mParams;

    public static void setParams(MapParamWrapper params) {
        mParams = params;
    }

    public static MapParamWrapper getmParams() {
        return mParams;
    }
}
