package com.didi.payment.paymethod.sign.channel.paypay.activity;

// SKELETON-PAY
public class PayPaySignWebActivity {
}
