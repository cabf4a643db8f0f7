package com.sdk.poibase.model;

public interface HttpResponseCallback {
}
