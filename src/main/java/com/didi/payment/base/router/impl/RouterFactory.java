package com.didi.payment.base.router.impl;

// SKELETON-PAY
public class RouterFactory {
}
