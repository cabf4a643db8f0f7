/*
 * Public mutable fields describing a driver and the linked order, travel and product ids, plus an
 * update time.
 */
package com.didi.map.google.model;

public class DriverProperty {
    public String driverName;
    public String carNo;
    public String avatarUrl;
    public long updateTime;
    public String ticket;
    public String phoneNum;
    public String driverId;
    public String travelId;
    public String orderId;
    public String productId;
}
