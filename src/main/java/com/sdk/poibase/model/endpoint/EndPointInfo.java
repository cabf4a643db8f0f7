package com.sdk.poibase.model.endpoint;

public class EndPointInfo {
}
