package com.didi.pay.orderinfo;

// SKELETON-PAY
public class BasicPayInfo {
}
