package com.didi.payment.auth.api.verify.bean;

// SKELETON-PAY
public class BindUrlBean {
}
