package com.didi.payment.thirdpay.util;

import com.didi.payment.base.logger.PayLogger;

/**
 * The payment channels' log lines, under module "ThirdPay".
 */
public class LogHelper {

    public static void d(String tag, String msg) {
        PayLogger.d("ThirdPay", tag, msg);
    }

    /** An info line that is also kept in the log file. */
    public static void fi(String tag, String msg) {
        PayLogger.i("ThirdPay", tag, msg);
    }
}
