package com.didi.pay.model;

// SKELETON-PAY
public class AlipayResult {
}
