/*
 * Shared tracing values: error codes for unknown, order-timeout and order-failed cases, plus one
 * key string for estimate data.
 */
package com.didi.bike.htw.biz.trace;

public class TraceConstants {

    public static class ErrorCode {
        public static int unknown = -1;

        public static int orderTimeout = 110202;
        public static int orderFailed = 110302;
    }

    public static String estimateValueKey = "key_estimate_value_data";

}
