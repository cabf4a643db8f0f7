package com.didi.sdk.global.enterprise.model.data;

// SKELETON-PAY
public class EnterpriseItem {
}
