package com.didi.sdk.map.mappoiselect;

/**
 * Process-wide switches of the departure pin.
 */
public final class PoiSelectConfig {

    /** Whether a departure controller may start (a page that shows no pin turns it off). */
    private static volatile boolean sEnabled = true;

    private PoiSelectConfig() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }
}
