package com.sdk.poibase;

public class PoiBaseConfig {
}
