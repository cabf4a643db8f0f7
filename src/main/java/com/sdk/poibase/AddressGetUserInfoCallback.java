package com.sdk.poibase;

public interface AddressGetUserInfoCallback {
}
