package com.didichuxing.omega.sdk.analysis;

/**
 * Told when the app comes to the foreground (its first activity starts) and goes to the
 * background (its last activity stops).
 */
public interface AppStateListener {

    void applicationForegrounded();

    /** Does nothing unless overridden. */
    default void applicationBackgrounded() {
    }
}
