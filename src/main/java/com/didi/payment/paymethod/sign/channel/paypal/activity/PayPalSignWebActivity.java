package com.didi.payment.paymethod.sign.channel.paypal.activity;

// SKELETON-PAY
public class PayPalSignWebActivity {
}
