package com.didi.bike.ammox.tech.bluetooth;

/**
 * The registered ammox BluetoothService.
 */
public class BluetoothServiceImpl implements BluetoothService {
}
