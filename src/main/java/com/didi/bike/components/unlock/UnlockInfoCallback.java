/*
 * Told when the unlock card tip will not be shown.
 */
package com.didi.bike.components.unlock;

public interface UnlockInfoCallback {

    void onDismiss();
}
