package com.sdk.poibase.model.poi;

public class GeoFence {
}
