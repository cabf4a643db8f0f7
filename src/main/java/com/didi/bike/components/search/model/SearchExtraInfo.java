/*
 * Plain holder for address, city name, name, phone, detail text and an integer status.
 */
package com.didi.bike.components.search.model;

public class SearchExtraInfo {
    public String address;
    public String cityName;
    public String name;
    public String phone;
    public String detail;
    public int status;
}
