package com.didi.payment.base.param;

// SKELETON-PAY
public class PayParamUtils {
}
