/*
 * Holds a mutable, process-wide base URL that resetBaseUrl restores to its initial value.
 */
package com.didi.sdk.payment.util;

@Deprecated
public class UrlConfig {
    public static String baseUrl = "https://payments.example";

    /**
     * 恢复默认域名
     */
    public static void resetBaseUrl() {
        baseUrl = "https://payments.example";
    }
}
