package com.sdk.poibase.model;

public interface ResultCallback {
}
