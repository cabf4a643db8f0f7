package com.sdk.poibase;

public class CommonParam {
}
