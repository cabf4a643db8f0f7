/*
 * Holds one selectable bike type: its numeric code and display name.
 */
package com.didi.ride.component.codeinput.model;

public class RideBikeType {
    public int type;

    public String name;

    public RideBikeType(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
