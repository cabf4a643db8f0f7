package com.didi.map.model;

/**
 * The address entity under the map flow's name: the same as
 * {@link com.didi.sdk.address.address.entity.Address}.
 */
public class Address extends com.didi.sdk.address.address.entity.Address {
}
