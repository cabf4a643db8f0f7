package com.sdk.poibase;

public class PoiLogger {
}
