/*
 * Holds one process-wide PayParamsSource that stays null until setLogger is called.
 */
package com.didi.pay.util;

import com.didi.payment.base.utils.PayParamsSource;

public class LoggerHolder {

    private static PayParamsSource logger;

    public static void setLogger(PayParamsSource logger) {

        LoggerHolder.logger = logger;
    }

    public static PayParamsSource getLogger() {

        return logger;
    }
}
