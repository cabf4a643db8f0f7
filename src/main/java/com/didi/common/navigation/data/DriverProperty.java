package com.didi.common.navigation.data;

/**
 * The driver that a shared-route navigation belongs to.
 */
public class DriverProperty {

    public String driverId;
    public String phoneNumber;
    public String orderId;
    /** The driver's ticket (login token) that the route requests carry. */
    public String token;
    public String productId;
}
