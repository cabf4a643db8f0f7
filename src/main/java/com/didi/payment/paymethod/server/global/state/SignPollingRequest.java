package com.didi.payment.paymethod.server.global.state;

// SKELETON-PAY
public class SignPollingRequest {
}
