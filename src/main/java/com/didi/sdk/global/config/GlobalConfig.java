package com.didi.sdk.global.config;

/**
 * Where the international payment pages send their requests.
 */
public class GlobalConfig {
    private static final String SERVER_URL = "https://pay.example";

    public static String baseUrl;

    /** Sets baseUrl, once. */
    public static synchronized void init() {
        if (baseUrl == null) {
            baseUrl = SERVER_URL;
        }
    }
}
