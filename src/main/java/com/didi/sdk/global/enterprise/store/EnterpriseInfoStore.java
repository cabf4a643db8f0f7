package com.didi.sdk.global.enterprise.store;

// SKELETON-PAY
public class EnterpriseInfoStore {
}
