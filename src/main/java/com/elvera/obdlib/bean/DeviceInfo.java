package com.elvera.obdlib.bean;

/**
 * The device information message, read from the device's JSON as it comes.
 */
public class DeviceInfo {
}
