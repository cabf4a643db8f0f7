/*
 * Holds the product id string for ride bikes as a shared constant.
 */
package com.didi.openble.api.constant;

public interface ProductIds {
    String RIDE_BIKE = "ofo";
}
