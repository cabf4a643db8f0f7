/*
 * Callback interface with one method, showOldPromote, which takes no arguments.
 */
package com.didi.bike.components.unlock;

public interface RideCardTipCallback {
    void showOldPromote();
}
