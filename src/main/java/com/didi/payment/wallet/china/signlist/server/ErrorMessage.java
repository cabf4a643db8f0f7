package com.didi.payment.wallet.china.signlist.server;

// SKELETON-PAY
public class ErrorMessage {
}
