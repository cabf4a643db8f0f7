package com.didi.payment.creditcard.china.config;

// SKELETON-PAY
public class UrlConfig {
}
