package com.didi.unifiedPay.component.trade;

// SKELETON-PAY
public class PayTradeManager {
}
