package com.didi.payment.paymethod.server.global.request;

// SKELETON-PAY
public class SignReq {
}
