/*
 * Callback with no arguments, fired when toggle state changes.
 */
package com.didichuxing.apollo.sdk.callback;

public interface OnStateChangedListener {
    void onStateChanged();
}
