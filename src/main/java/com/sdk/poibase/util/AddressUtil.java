package com.sdk.poibase.util;

public class AddressUtil {
}
