package com.didi.payment.base.loading;

// SKELETON-PAY
public class LoadingManager {
}
