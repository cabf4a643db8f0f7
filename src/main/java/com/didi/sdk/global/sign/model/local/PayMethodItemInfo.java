package com.didi.sdk.global.sign.model.local;

// SKELETON-PAY
public class PayMethodItemInfo {
}
