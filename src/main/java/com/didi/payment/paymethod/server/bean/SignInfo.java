package com.didi.payment.paymethod.server.bean;

// SKELETON-PAY
public class SignInfo {
}
