package com.sdk.poibase;

public class PoiBaseApi {
}
