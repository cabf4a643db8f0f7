/*
 * Callback contract reporting either a successful link or a numbered connection failure.
 */
package com.elvera.obdlib.listener;

public interface OnConnectionListener {
    void onConnected();
    void onConnectionError(int code, String message);
}
