package com.sdk.poibase.homecompany.param;

public class BatchUpdateParam {
}
