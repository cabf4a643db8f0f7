package com.sdk.poibase.model.common;

public class RpcCommonPoi {
}
