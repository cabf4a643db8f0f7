package com.didi.payment.base.interceptor;

// SKELETON-PAY
public class HeaderInterceptor {
}
