package com.didi.sdk.pay.sign.helper;

// SKELETON-PAY
public class DialogHelper {
}
