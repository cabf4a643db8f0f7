package com.garmetro.finance.hebe;

import android.content.Context;

/**
 * The SDK's settings: the application context and app key that {@link com.garmetro.finance.hebe.hebebridge.HebeBridge}
 * sets at start, the device data the security collector gave, whether signing may turn on assign,
 * and how often the pay result is polled (the order's answer sets the last two).
 */
public final class HebeConfig {

    public static Context appContext;
    public static String appKey = "";
    /** What the security collector gathered at start (sent with the requests). */
    public static String securityCollector = "";
    /** The contract page's path "1" turns assign on when this is set. */
    public static boolean assignEnabled = false;
    /** How many times the pay result is asked for before the page shows a time-out. */
    public static int pollingTimes = 5;
    /** Milliseconds between two pay-result queries. */
    public static long pollingInterval = 2000L;

    private HebeConfig() {
    }
}
