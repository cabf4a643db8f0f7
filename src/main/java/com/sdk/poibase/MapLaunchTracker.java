package com.sdk.poibase;

public class MapLaunchTracker {
}
