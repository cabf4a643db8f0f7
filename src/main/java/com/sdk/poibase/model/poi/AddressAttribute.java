package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * A coloured part of a text: from location, length characters, in color ("#RRGGBB").
 */
public class AddressAttribute implements Serializable {

    public int location;
    public int length;
    public String color;
}
