package com.didi.map.google.model;

/**
 * Plain mutable holder of driver details; its fields are assigned directly.
 */
public class DriverProperty {
    public String driverName;
    public String carNo;
    public String avatarUrl;
    public long updateTime;
}
