package com.didi.sdk.pay;

// SKELETON-PAY
public class DIDIPay {
}
