package com.didi.sdk.pay.cashier.util;

// SKELETON-PAY
public class ProjectName {
}
