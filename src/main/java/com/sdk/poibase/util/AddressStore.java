package com.sdk.poibase.util;

public class AddressStore {
}
