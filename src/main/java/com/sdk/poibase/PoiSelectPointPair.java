package com.sdk.poibase;

public class PoiSelectPointPair {
}
