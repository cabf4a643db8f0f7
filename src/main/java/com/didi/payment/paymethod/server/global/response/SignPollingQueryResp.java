package com.didi.payment.paymethod.server.global.response;

// SKELETON-PAY
public class SignPollingQueryResp {
}
