package com.sdk.poibase.model.endpoint;

public class EndPointParam {
}
