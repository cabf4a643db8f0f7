package com.didi.payment.base.lifecycle;

// SKELETON-PAY
public interface ILifecycle {
}
