package com.sdk.poibase;

/**
 * Hands the address pages the signed-in user: id, phone, passenger id and session token.
 */
public interface AddressGetUserInfoCallback extends PoiParams {

    String getUid();

    String getPhoneNumber();

    String getPassengerId();

    String getToken();
}
