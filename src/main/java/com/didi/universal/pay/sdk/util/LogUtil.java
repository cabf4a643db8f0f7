package com.didi.universal.pay.sdk.util;

import com.didi.payment.base.logger.PayLogger;

/**
 * The universal cashier's log lines, under module "UniversalPay".
 */
public class LogUtil {

    /** An info line about tag. */
    public static void fi(String tag, String msg) {
        PayLogger.i("UniversalPay", tag, msg);
    }
}
