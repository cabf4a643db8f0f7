package com.didi.payment.base.config;

// SKELETON-PAY
public class DomainUtils {
}
