package com.sdk.poibase;

/**
 * What a page hands to the place confirmation about the request's user: the page's
 * {@link AddressGetUserInfoCallback}.
 */
public interface PoiParams {
}
