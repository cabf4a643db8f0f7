package com.didi.unifiedPay.util;

import com.didi.payment.base.logger.PayLogger;

/**
 * The unified cashier's log lines, under module "UnifiedPay".
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        PayLogger.d("UnifiedPay", tag, msg);
    }

    /** An info line that is also kept in the log file. */
    public static void fi(String tag, String msg) {
        PayLogger.i("UnifiedPay", tag, msg);
    }
}
