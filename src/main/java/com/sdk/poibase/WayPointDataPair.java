package com.sdk.poibase;

public class WayPointDataPair {
}
