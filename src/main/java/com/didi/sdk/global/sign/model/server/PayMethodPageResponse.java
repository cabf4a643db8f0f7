package com.didi.sdk.global.sign.model.server;

// SKELETON-PAY
public class PayMethodPageResponse {
}
