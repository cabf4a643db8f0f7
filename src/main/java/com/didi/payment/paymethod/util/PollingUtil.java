package com.didi.payment.paymethod.util;

/**
 * Shared state of the sign-status polling.
 */
public class PollingUtil {

    public static class STATE {
        /** "polling" while a poll runs, "polling_end" once it ended. */
        public static String POLLING_STATUS;
    }
}
