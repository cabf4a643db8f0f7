package com.sdk.poibase;

public class AddressQueryGetter {
}
