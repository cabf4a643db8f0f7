package com.didi.payment.base.log;

// SKELETON-PAY
public class SplitLogger {
}
