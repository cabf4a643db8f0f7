package com.didi.map.model;

/**
 * The address entity under the map flow's name: the same as
 * {@link com.didi.sdk.address.address.entity.Address}.
 */
public class Address extends com.didi.sdk.address.address.entity.Address {

    /** The kind of place (its category name and code), as the poi service gives it. */
    public String category;
    public String categoryCode;
    /** The raw tag of the place in the poi service. */
    public String rawtag;
}
