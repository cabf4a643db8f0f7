package com.didi.sdk.global.net.params;

// SKELETON-PAY
public class RequestParamsBuilder {
}
