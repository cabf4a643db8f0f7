package com.didi.payment.paymethod.open.param;

// SKELETON-PAY
public class CancelSignParam {
}
