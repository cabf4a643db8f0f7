package com.didi.universal.pay.sdk.net.api.trip;

// SKELETON-PAY
public class Prepay {
}
