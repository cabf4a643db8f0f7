/*
 * Holds the static BrowserListener that BrowserUtil fetches, which may be null.
 */
package com.didi.sdk.payment.view.browser;

public class BrowserManager {
    private static BrowserListener listener;

    public static BrowserListener getListener() {
        return listener;
    }
}
