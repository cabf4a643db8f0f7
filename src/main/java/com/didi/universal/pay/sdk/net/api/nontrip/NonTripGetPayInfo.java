package com.didi.universal.pay.sdk.net.api.nontrip;

// SKELETON-PAY
public class NonTripGetPayInfo {
}
