/*
 * Click callbacks for the unlock info confirm panel's buttons and map reset.
 */
package com.didi.bike.components.search;

interface UnlockInfoConfirmListener {
    void onConfirmClick();
    void onRetryClick();
    void onCloseClick();
    void onSkipClick();
    void onMapReset();
}
