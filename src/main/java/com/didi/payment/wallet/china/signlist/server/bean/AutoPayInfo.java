package com.didi.payment.wallet.china.signlist.server.bean;

// SKELETON-PAY
public class AutoPayInfo {
}
