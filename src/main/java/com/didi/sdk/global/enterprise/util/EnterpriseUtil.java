package com.didi.sdk.global.enterprise.util;

// SKELETON-PAY
public class EnterpriseUtil {
}
