package com.didi.bike.ammox.tech.bluetooth;

import com.didi.bike.ammox.AmmoxService;

/**
 * The ammox Bluetooth service that the registry names; pages use the app's own BluetoothService, so this one declares only the AmmoxService hooks.
 */
public interface BluetoothService extends AmmoxService {
}
