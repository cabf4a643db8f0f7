package com.didi.sdk.map.mapbusiness.reverselocation.model;

import java.io.Serializable;

/**
 * The "extends" part of a reverse-geocoding answer: the special places (airports, stations) near
 * the point, as the server's text.
 */
public class ExtendModel implements Serializable {

    public String speciallist;

    @Override
    public String toString() {
        return "ExtendModel{speciallist='" + speciallist + "'}";
    }
}
