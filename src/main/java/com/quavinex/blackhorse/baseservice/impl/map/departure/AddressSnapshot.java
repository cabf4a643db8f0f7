/*
 * Holds an address string and a city id, set only in the constructor; the departure store keeps
 * one as its selected address.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

public class AddressSnapshot {
    private String address;
    private int cityId;

    public AddressSnapshot(String address, int cityId) {
        this.address = address;
        this.cityId = cityId;
    }

    public String getAddress() {
        return address;
    }

    public int getCityId() {
        return cityId;
    }
}
