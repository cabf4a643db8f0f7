package com.sdk.poibase.model;

public interface IHttpListener {
}
