package com.sdk.poibase;

public class PoiSelectParam {
}
