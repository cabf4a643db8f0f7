/*
 * Declares a service that initialises Bluetooth, reads or toggles its enabled state, reports
 * availability and hands out a Client for an integer mode.
 */
package com.quavinex.blackhorse.baseservice.bluetooth;

import com.didi.bike.services.Service;

public interface BluetoothService extends Service {

    void init();

    Client getClient(int mode);

    boolean isEnable();

    boolean setEnable(boolean enable);

    boolean isAvailable();
}
