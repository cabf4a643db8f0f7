package com.didi.common.navigation.data;

/**
 * The driver that a shared-route navigation belongs to.
 */
public class DriverProperty {

    public String driverId;
    public String phoneNumber;
}
