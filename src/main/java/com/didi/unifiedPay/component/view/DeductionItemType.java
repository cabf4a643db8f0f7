package com.didi.unifiedPay.component.view;

// SKELETON-PAY
public class DeductionItemType {
}
