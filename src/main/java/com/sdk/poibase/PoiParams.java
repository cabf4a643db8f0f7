package com.sdk.poibase;

public class PoiParams {
}
