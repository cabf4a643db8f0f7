package com.didi.common.navigation.data;

/**
 * The driver an engine navigation belongs to.
 */
public class DriverInfo {

    public String driverId;
    public String phoneNumber;
}
