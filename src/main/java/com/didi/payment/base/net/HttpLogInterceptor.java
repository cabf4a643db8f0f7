package com.didi.payment.base.net;

// SKELETON-PAY
public class HttpLogInterceptor {
}
