package com.didi.openble.callback;

/**
 * Notifies connection state changes for the device with the given address.
 */
public interface AddressCallback {

    void onConnected(String address);

    void onDisconnected(String address);

}
