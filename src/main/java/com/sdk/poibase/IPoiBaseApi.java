package com.sdk.poibase;

public interface IPoiBaseApi {
}
