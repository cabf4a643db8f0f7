package com.sdk.poibase.model.reversegeo;

public class ReverseGeoParam {
}
