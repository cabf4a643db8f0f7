package com.sdk.poibase.model.poi;

public class StationV2Info {
}
